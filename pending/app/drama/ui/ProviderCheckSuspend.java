package app.drama.ui;

/**
 * Completes with whether the integer it was invoked with equals 3.
 */
public final class ProviderCheckSuspend extends c7.i_2 implements j7.e_2 {

    public int counter;

    public ProviderCheckSuspend(int arity, a7.e_2 completion) {
        super(arity, completion);
    }

    @Override
    public final a7.e_2 create(Object obj, a7.e_2 completion) {
        ProviderCheckSuspend providerCheckSuspend = new ProviderCheckSuspend(2, completion);
        // invokeSuspend reads only counter, so create must copy the incoming number into it.
        providerCheckSuspend.counter = ((Number) obj).intValue();
        return providerCheckSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Number. intValue truncates, so a Double of 3.7 counts as 3 and yields
        // true.
        int intValue = ((Number) obj).intValue();
        a7.e_2 completion = (a7.e_2) obj2;
        return ((ProviderCheckSuspend) create(Integer.valueOf(intValue), completion)).invokeSuspend(W6.r_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b7.a_2 coroutineSuspended = b7.a_2.COROUTINE_SUSPENDED;
        com.google.android.gms.internal.measurement.C1_2.H(obj);
        return this.counter == 3;
    }
}

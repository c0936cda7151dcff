package app.drama.ui;

/**
 * Coroutine body that calls b() on the captured store once and completes.
 */
public final class StoreFlushCoroutine extends c7.i_2 implements j7.e_2 {
    public final l0.n_2 $store;

    public StoreFlushCoroutine(l0.n_2 store, a7.e_2 continuation) {
        super(2, continuation);
        $store = store;
    }

    @Override
    public final a7.e_2 create(Object obj, a7.e_2 continuation) {
        // Each launch gets a fresh instance bound to its own continuation.
        return new StoreFlushCoroutine($store, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StoreFlushCoroutine) create((t7.B_2) obj, (a7.e_2) obj2)).invokeSuspend(W6.r_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b7.a_2 coroutineSingletons = b7.a_2.COROUTINE_SUSPENDED;
        com.google.android.gms.internal.measurement.C1_2.H(obj);
        $store.b();
        return W6.r_2.a;
    }
}

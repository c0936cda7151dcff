package app.drama.ui;

import app.drama.DramaViewModel;

/**
 * The field named $playerHolder holds a DramaViewModel, and this block only calls loadLibrary on
 * it.
 */
public final class SyncSuspend extends c7.i_2 implements j7.e_2 {

    public final DramaViewModel $playerHolder;

    public SyncSuspend(DramaViewModel dramaViewModel, a7.e_2 completion) {
        super(2, completion);
        this.$playerHolder = dramaViewModel;
    }

    @Override
    public final a7.e_2 create(Object obj, a7.e_2 completion) {
        return new SyncSuspend(this.$playerHolder, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncSuspend syncSuspend = (SyncSuspend) create((t7.B_2) obj, (a7.e_2) obj2);
        W6.r_2 unit = W6.r_2.a;
        // invokeSuspend returns unit without suspending, so its result is dropped and unit is
        // returned.
        syncSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b7.a_2 coroutineSuspended = b7.a_2.COROUTINE_SUSPENDED;
        com.google.android.gms.internal.measurement.C1_2.H(obj);
        this.$playerHolder.loadLibrary();
        return W6.r_2.a;
    }
}

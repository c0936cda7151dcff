package app.drama.ui;

import app.drama.DramaViewModel;

/**
 * Runs one search for $dramaTitle on the stored view model, passing true as the second argument.
 */
public final class SetBookSuspend extends c7.i_2 implements j7.e_2 {

    public final DramaViewModel $viewModel;
    public final String $dramaTitle;

    /**
     * The completion sits between the view model and the title, and create keeps that order.
     */
    public SetBookSuspend(DramaViewModel dramaViewModel, a7.e_2 completion, String str) {
        super(2, completion);
        this.$viewModel = dramaViewModel;
        this.$dramaTitle = str;
    }

    @Override
    public final a7.e_2 create(Object obj, a7.e_2 completion) {
        return new SetBookSuspend(this.$viewModel, completion, this.$dramaTitle);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetBookSuspend setBookSuspend = (SetBookSuspend) create((t7.B_2) obj, (a7.e_2) obj2);
        W6.r_2 unit = W6.r_2.a;
        // The body never suspends, so the result of invokeSuspend is dropped and unit is returned.
        setBookSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b7.a_2 coroutineSuspended = b7.a_2.COROUTINE_SUSPENDED;
        com.google.android.gms.internal.measurement.C1_2.H(obj);
        this.$viewModel.searchDramas(this.$dramaTitle, true);
        return W6.r_2.a;
    }
}

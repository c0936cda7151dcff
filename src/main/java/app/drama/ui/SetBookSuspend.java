package app.drama.ui;

import app.drama.DramaViewModel;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs one search for $dramaTitle on the stored view model, passing true as the second argument.
 */
public final class SetBookSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DramaViewModel $viewModel;
    public final String $dramaTitle;

    /**
     * The completion sits between the view model and the title, and create keeps that order.
     */
    public SetBookSuspend(DramaViewModel dramaViewModel, Continuation completion, String str) {
        super(2, completion);
        this.$viewModel = dramaViewModel;
        this.$dramaTitle = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SetBookSuspend(this.$viewModel, completion, this.$dramaTitle);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetBookSuspend setBookSuspend = (SetBookSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body never suspends, so the result of invokeSuspend is dropped and unit is returned.
        setBookSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.$viewModel.searchDramas(this.$dramaTitle, true);
        return kotlin.Unit.INSTANCE;
    }
}

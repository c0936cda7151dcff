/*
 * Suspend lambda that calls loadLibrary and completes at once without suspending. create copies
 * the view model into a new instance bound to the given completion. invoke builds such an instance
 * and runs invokeSuspend directly, returning Unit and using the scope argument only for its cast.
 */
package app.drama.ui;

import app.drama.DramaViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The field $dramaViewModel holds the view model, and this block only calls loadLibrary on
 * it.
 */
public final class SyncSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DramaViewModel $dramaViewModel;

    public SyncSuspend(DramaViewModel dramaViewModel, Continuation completion) {
        super(2, completion);
        this.$dramaViewModel = dramaViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SyncSuspend(this.$dramaViewModel, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncSuspend syncSuspend = (SyncSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        syncSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume value carries a failure, so loadLibrary is skipped in that
        // case.
        ResultKt.throwOnFailure(obj);
        this.$dramaViewModel.loadLibrary();
        return Unit.INSTANCE;
    }
}

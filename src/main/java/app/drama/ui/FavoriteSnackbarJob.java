/*
 * A coroutine body that shows a short My List snackbar and then completes. create copies host and
 * added into a fresh instance for each launch, invoke starts it, and invokeSuspend resumes at the
 * step stored in label.
 */
package app.drama.ui;

import androidx.compose.material3.SnackbarDuration;
import androidx.compose.material3.SnackbarHostState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The My List toggle's snackbar (MultiActionTask mode 0): tells whether the drama was added to
 * My List or removed from it.
 */
public final class FavoriteSnackbarJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SnackbarHostState host;
    public final boolean added;
    /**
     * The resume point: 0 before showSnackbar, 1 once it has been called.
     */
    private int label;

    public FavoriteSnackbarJob(SnackbarHostState host, boolean added, Continuation continuation) {
        super(2, continuation);
        this.host = host;
        this.added = added;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FavoriteSnackbarJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FavoriteSnackbarJob(this.host, this.added, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // Set before the call, so a resume after suspension lands in case 1.
                this.label = 1;
                String message = this.added ? "Added to My List" : "Removed from My List";
                // No action label and no dismiss action. If showSnackbar suspends, its marker is
                // returned so the caller waits; the snackbar's result is never read.
                if (this.host.showSnackbar(message, null, false, SnackbarDuration.Short, this) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                // On resume, a failed result such as cancellation is rethrown here.
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that builds a DramaListRefresher for the stored view model and keyword, with
 * false as its third argument, and awaits load. create copies the captured values onto an instance
 * bound to a new completion, and invoke starts that copy.
 */
package app.drama.viewmodel;

import app.drama.DramaListRefresher;
import app.drama.DramaViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that loads the next page of the dramas listed for a keyword (DramaListRefresher
 * without a refresh).
 */
public final class LoadDramasTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DramaViewModel viewModel;
    public final String keyword;
    /**
     * 0 before load is called and 1 after; load is the only suspension point.
     */
    private int label;

    public LoadDramasTask(DramaViewModel viewModel, Continuation completion, String keyword) {
        super(2, completion);
        this.viewModel = viewModel;
        this.keyword = keyword;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new LoadDramasTask(this.viewModel, completion, this.keyword);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadDramasTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Checked on both the first call and the resume, so a failure from load is rethrown here.
        ResultKt.throwOnFailure(obj);
        // The page load may suspend; when it resumes here, label is 1 and the load is done.
        if (this.label == 0) {
            this.label = 1;
            Object result = new DramaListRefresher(this.viewModel, this.keyword, false).load(this);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        // Returned both when load finishes without suspending and after it resumes.
        return Unit.INSTANCE;
    }
}

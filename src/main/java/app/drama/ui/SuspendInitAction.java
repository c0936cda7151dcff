/*
 * Coroutine body that, when started, refreshes a view model and then reloads offline episodes for
 * a context, completing with Unit. create stores the launching scope on the new instance, and
 * invoke builds that instance and runs invokeSuspend at once. No step suspends, so the work
 * finishes in one pass.
 */
package app.drama.ui;

import android.content.Context;

import kotlin.ResultKt;

import app.drama.DramaViewModel;
import app.playback.OfflineDownloadManager;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class SuspendInitAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    public Object scope;

    public final DramaViewModel viewModel;

    public SuspendInitAction(DramaViewModel dramaViewModel, Context context, Continuation continuation) {
        super(2, continuation);
        this.viewModel = dramaViewModel;
        this.context = context;
    }

    /**
     * The receiver is kept in scope so that invokeSuspend can read it. The view model and context
     * are carried over unchanged.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SuspendInitAction initAction = new SuspendInitAction(this.viewModel, this.context, continuation);
        initAction.scope = obj;
        return initAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendInitAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure the coroutine was resumed with is rethrown here, before refresh runs.
        ResultKt.throwOnFailure(obj);
        CoroutineScope launchScope = (CoroutineScope) this.scope;
        // refresh runs outside the try block, so an exception from it propagates and
        // reloadEpisodes is never reached.
        this.viewModel.refresh();
        Context context = this.context;
        // Any Throwable from reloadEpisodes is handed to ResultKt.createFailure and not rethrown,
        // so the block still completes with Unit.
        try {
            OfflineDownloadManager.reloadEpisodes(context);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        return Unit.INSTANCE;
    }
}

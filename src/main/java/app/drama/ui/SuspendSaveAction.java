/*
 * Coroutine body that, when started, asks a view model to load one drama by a captured book id and
 * then refresh. The body has no suspension point, so both calls run in order within a single step
 * after create builds a fresh instance.
 */
package app.drama.ui;

import kotlin.ResultKt;

import app.drama.DramaViewModel;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class SuspendSaveAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String bookId;

    public final DramaViewModel viewModel;

    /**
     * The continuation sits between the view model and the book id in this parameter list, and
     * create keeps that order.
     */
    public SuspendSaveAction(DramaViewModel dramaViewModel, Continuation continuation, String bookId) {
        super(2, continuation);
        this.viewModel = dramaViewModel;
        this.bookId = bookId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored. Only the view model and book id carry over.
        return new SuspendSaveAction(this.viewModel, continuation, this.bookId);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendSaveAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, it is rethrown here, and neither loadDrama
        // nor refresh runs.
        ResultKt.throwOnFailure(obj);
        String id = this.bookId;
        DramaViewModel dramaViewModel = this.viewModel;
        // loadDrama is called with null and false for its remaining parameters. It runs
        // before refresh, so the refresh happens after the load request.
        dramaViewModel.loadDrama(id, null, false);
        dramaViewModel.refresh();
        return Unit.INSTANCE;
    }
}

package app.drama.ui;

import com.google.android.gms.internal.measurement.C1_2;

import app.drama.DramaViewModel;
import function.Function2;
import async.CoroutineScope;
import coroutines.Continuation;
import intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import lang.Unit;

/**
 * Coroutine block that loads the named book and then refreshes the view model.
 */
public final class SuspendSaveAction extends SuspendLambda implements Function2 {

    public final String name;

    public final DramaViewModel viewModel;

    public SuspendSaveAction(DramaViewModel dramaViewModel, Continuation continuation, String str) {
        this.viewModel = dramaViewModel;
        this.name = str;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SuspendSaveAction(this.viewModel, continuation, this.name);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendSaveAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        C1_2.H(obj);
        String str = this.name;
        DramaViewModel dramaViewModel = this.viewModel;
        // loadBook is called statically, with null and 6 for its remaining parameters. It runs
        // before refresh, so the refresh happens after the load request.
        DramaViewModel.loadBook(dramaViewModel, str, null, 6);
        dramaViewModel.refresh();
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body for a single drama search. create copies the captured view model and query onto a
 * new instance bound to the given completion, and invoke runs that copy at once. invokeSuspend
 * first checks the incoming result, then calls searchDramas with the query and true, and returns
 * Unit.
 */
package app.drama.ui;

import app.drama.DramaViewModel;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs one search for $query on the stored view model, passing true as the second argument.
 */
public final class SearchSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DramaViewModel $viewModel;
    public final String $query;

    /**
     * The completion sits between the view model and the title, and create keeps that order.
     */
    public SearchSuspend(DramaViewModel dramaViewModel, Continuation completion, String query) {
        // Arity 2 matches the shape of a coroutine block that takes a scope and a continuation.
        super(2, completion);
        this.$viewModel = dramaViewModel;
        this.$query = query;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SearchSuspend(this.$viewModel, completion, this.$query);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance, so several searches can start from the same lambda with
        // separate continuations.
        SearchSuspend searchSuspend = (SearchSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body never suspends, so the result of invokeSuspend is dropped and unit is returned.
        searchSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so searchDramas is skipped.
        ResultKt.throwOnFailure(obj);
        this.$viewModel.searchDramas(this.$query, true);
        return kotlin.Unit.INSTANCE;
    }
}

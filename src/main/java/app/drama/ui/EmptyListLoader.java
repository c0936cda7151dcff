package app.drama.ui;

import java.util.List;

import androidx.compose.runtime.MutableState;
import app.drama.DramaViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The body never suspends, so invoke runs it to the end. episodes must hold a non-null List and
 * loading a non-null Boolean, or the casts fail.
 */
public final class EmptyListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DramaViewModel repository;
    public final MutableState episodes;
    public final MutableState loading;

    public EmptyListLoader(DramaViewModel repository, MutableState episodes, MutableState loading, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.episodes = episodes;
        this.loading = loading;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance carrying the same repository and state holders.
        Continuation instance = new EmptyListLoader(repository, this.episodes, this.loading, continuation);

        return instance;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        EmptyListLoader loader = (EmptyListLoader) this.create((CoroutineScope) value, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        // Starts loading when nothing is shown yet and no load is running.
        MutableState state = episodes;
        if(((List) state.getValue()).isEmpty()) {
            state = loading;
            boolean isLoading = ((Boolean) state.getValue()).booleanValue();
            if(!isLoading) {
                // No request is made while the list already has items or a load is running, so
                // repeated launches do not stack loads.
                repository.refreshFeatured(true);
            }
        }

        return Unit.INSTANCE;
    }
}

package app.drama.ui;

import com.tellato.freereels.data.Drama;

import java.util.Iterator;
import java.util.List;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import app.drama.DramaViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Preloads dramas around the index from pagerState.getCurrentPage() and asks for more items near the end of the
 * list.
 */
public final class PrefetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PagerState pagerState;
    public final DramaViewModel repository;
    public final MutableState dramaList;
    public final MutableState loading;

    public PrefetchCoroutine(PagerState pagerState2, DramaViewModel repository2, MutableState dramaList2, MutableState loading2, Continuation continuation) {
        super(2, continuation);
        this.pagerState = pagerState2;
        this.repository = repository2;
        this.dramaList = dramaList2;
        this.loading = loading2;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Continuation instance = new PrefetchCoroutine(pagerState, repository, this.dramaList, loading, continuation);

        return instance;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        PrefetchCoroutine prefetch = (PrefetchCoroutine) this.create((CoroutineScope) value, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        prefetch.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        // Preloads the current drama and the next two.
        int i = pagerState.getCurrentPage();
        Integer[] elements = {new Integer(i), new Integer((i + 1)), new Integer((i + 2))};
        Iterator iterator = CollectionsKt.listOf(elements).iterator();

        while(iterator.hasNext()) {
            int index = ((Number) iterator.next()).intValue();
            Drama feedDrama = (Drama) CollectionsKt.getOrNull((List) dramaList.getValue(), index);
            // A missing entry or a null id is skipped, so fewer than three preloads may run.
            if(feedDrama == null) continue;

            String id = feedDrama.getBookId();
            if(id == null) continue;

            repository.ensureReserveVideoPath(id);
        }

        // Loads more when close to the end of the list.
        if (i >= ((List) dramaList.getValue()).size() - 4 && !((Boolean) loading.getValue()).booleanValue()) {
            repository.refreshFeatured(false);
        }

        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that builds the recommended drama list from three state holders and writes the
 * result to a fourth. It concatenates trending, favorites and all dramas in that order, keeps the
 * valid dramas and drops repeated ids, keeping the first of each. It then either fills an empty
 * shown list with a shuffled copy or prepends the shuffled new dramas. The body never suspends,
 * and it writes dramaList at most once per run.
 */
package app.drama.ui;

import com.tellato.freereels.data.Drama;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Merges trending, favorites and all dramas into the shown drama list. The first fill is
 * shuffled; later runs add only dramas whose ids are not shown yet.
 */
public final class RecommendedListMerger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Each holder must hold a List of Drama, or the casts in invokeSuspend throw
     * ClassCastException.
     */
    public final MutableState allDramas;
    public final MutableState favorites;
    public final MutableState trending;
    public final MutableState dramaList;

    public RecommendedListMerger(MutableState allDramas, MutableState favorites, MutableState trending, MutableState dramaList, Continuation continuation) {
        // The arity 2 matches invoke's two arguments, the scope and the continuation.
        super(2, continuation);
        this.allDramas = allDramas;
        this.favorites = favorites;
        this.trending = trending;
        this.dramaList = dramaList;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Builds a fresh instance over the same four holders, so every launch starts without
        // leftover state.
        Continuation continuation1 = new RecommendedListMerger(allDramas, favorites, this.trending, this.dramaList, continuation);

        return continuation1;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        // invoke creates a new instance and runs its body at once. Whatever the body returns is
        // dropped, and Unit is returned.
        RecommendedListMerger refresher = (RecommendedListMerger) this.create((CoroutineScope) value, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        refresher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before any holder is read.
        ResultKt.throwOnFailure(result);
        List allDramasList = (List) allDramas.getValue();
        List withFavorites = CollectionsKt.plus((List) favorites.getValue(), (Iterable) allDramasList);
        // After the two plus calls the order is trending, then favorites, then all dramas. With
        // trending [A], favorites [B, A] and all [C], merged is [A, B, A, C].
        List merged = CollectionsKt.plus((List) trending.getValue(), (Iterable) withFavorites);

        // Keeps dramas that have an id and a media card.
        ArrayList list = new ArrayList();
        for (Object object : merged) {
            Drama it = (Drama) object;
            String bookId = it.getBookId();
            // A drama is kept only with a non-null, non-blank id and with a media
            // card, so every id in distinct is non-null.
            if (bookId != null && !StringsKt.isBlank(bookId) && it.getHasMediaCard()) {
                list.add(object);
            }
        }

        // Drops repeated ids.
        HashSet seenIds = new HashSet();
        // Continuing the example, distinct becomes [A, B, C], and the trending copy of A is the
        // one kept.
        ArrayList distinct = new ArrayList();
        for (Object object : list) {
            // HashSet.add returns false for an id seen before, so the first occurrence in
            // merged order is the one kept.
            if (seenIds.add(((Drama) object).getBookId())) {
                distinct.add(object);
            }
        }

        boolean isEmpty = distinct.isEmpty();
        // When no valid drama remains, the shown list is left untouched, even if it is empty.
        if(isEmpty) {
            return Unit.INSTANCE;
        }

        // Only an empty shown list counts as a first fill. A list with any items, even items that
        // are not valid, takes the prepend path.
        if (((List) dramaList.getValue()).isEmpty()) {
            // toMutableList copies distinct, so the shuffle works on a mutable list and leaves
            // distinct in its order.
            List currentList = CollectionsKt.toMutableList((Iterable) distinct);
            // The first fill is shuffled, so the initial order differs from run to run.
            Collections.shuffle(currentList);
            dramaList.setValue(currentList);
        }
        else {
            // Prepends only dramas whose ids are not in the list yet.
            List shown = (List) dramaList.getValue();
            ArrayList knownIds = new ArrayList();
            // Shown dramas with a null id are not added to knownIds, so they block no incoming
            // drama.
            for (Drama drama : (Iterable<Drama>) shown) {
                String id = drama.getBookId();
                if (id != null) {
                    knownIds.add(id);
                }
            }
            HashSet knownIdSet = CollectionsKt.toHashSet(knownIds);
            ArrayList fresh = new ArrayList();
            for (Object object : distinct) {
                String id = ((Drama) object).getBookId();
                // add also records the id, so a later drama with the same id in this pass would
                // count as known.
                if (id == null ? false : knownIdSet.add(id)) {
                    fresh.add(object);
                }
            }

            List currentList = CollectionsKt.toMutableList((Iterable) fresh);
            // New dramas are shuffled only among themselves and are never mixed into the dramas
            // already shown.
            Collections.shuffle(currentList);
            // When nothing is new, no value is written to dramaList.
            if(!currentList.isEmpty()) {
                // New dramas go in front, and the existing list keeps its order behind them. With
                // shown [A, B] and distinct [A, C, D], the result is C and D in random order,
                // followed by A, B.
                dramaList.setValue(CollectionsKt.plus((Collection) currentList, (Iterable) dramaList.getValue()));
            }
        }

        return Unit.INSTANCE;
    }
}

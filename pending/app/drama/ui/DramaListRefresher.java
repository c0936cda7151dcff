package app.drama.ui;

import com.tellato.freereels.data.Drama;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Merges recommendations, favorites and history into the shown drama list. The first fill is
 * shuffled; later runs add only dramas whose ids are not shown yet.
 */
public final class DramaListRefresher extends SuspendLambda implements Function2 {
    public final MutableState history;
    public final MutableState favorites;
    public final MutableState recommendations;
    public final MutableState dramaList;

    public DramaListRefresher(MutableState state, MutableState favorites2, MutableState recommendations2, MutableState state4, Continuation continuation) {
        super(2, continuation);
        this.history = state;
        this.favorites = favorites2;
        this.recommendations = recommendations2;
        this.dramaList = state4;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Continuation continuation1 = new DramaListRefresher(history, favorites, this.recommendations, this.dramaList, continuation);

        return continuation1;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        DramaListRefresher refresher = (DramaListRefresher) this.create((CoroutineScope) value, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        refresher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.google.android.gms.internal.measurement.C1_2.H(result);
        List historyList = (List) history.getValue();
        ArrayList withFavorites = X6.n_2.p0((List) favorites.getValue(), historyList);
        ArrayList allDramas = X6.n_2.p0((List) recommendations.getValue(), withFavorites);

        // Keeps dramas that have an id and a media card.
        ArrayList list = new ArrayList();
        for (Object object : allDramas) {
            Drama it = (Drama) object;
            String bookId = it.getBookId();
            // A drama is kept only with a non-null id that passes the i0 check and with a media
            // card, so every id in distinct is non-null.
            if (bookId != null && !r7.k_2.i0(bookId) && it.getHasMediaCard()) {
                list.add(object);
            }
        }

        // Drops repeated ids.
        HashSet seenIds = new HashSet();
        ArrayList distinct = new ArrayList();
        for (Object object : list) {
            // HashSet.add returns false for an id seen before, so the first occurrence in
            // allDramas order is the one kept.
            if (seenIds.add(((Drama) object).getBookId())) {
                distinct.add(object);
            }
        }

        boolean isEmpty = distinct.isEmpty();
        // When no valid drama remains, the shown list is left untouched, even if it is empty.
        if(isEmpty) {
            return Unit.INSTANCE;
        }

        if (((List) dramaList.getValue()).isEmpty()) {
            List currentList = X6.n_2.A0(distinct);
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
            HashSet knownIdSet = X6.n_2.w0(knownIds);
            ArrayList fresh = new ArrayList();
            for (Object object : distinct) {
                String id = ((Drama) object).getBookId();
                // add also records the id, so a later drama with the same id in this pass would
                // count as known.
                if (id == null ? false : knownIdSet.add(id)) {
                    fresh.add(object);
                }
            }

            List currentList = X6.n_2.A0(fresh);
            Collections.shuffle(currentList);
            // When nothing is new, no value is written to dramaList.
            if(!currentList.isEmpty()) {
                dramaList.setValue(X6.n_2.p0(currentList, (List) dramaList.getValue()));
            }
        }

        return Unit.INSTANCE;
    }
}

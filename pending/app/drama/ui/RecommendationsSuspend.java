package app.drama.ui;

import com.tellato.freereels.data.Drama;
import com.tellato.freereels.data.DramaProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import app.drama.DramaViewModel;

/**
 * Fills allDramaList once while it is empty. Then, for the current provider, it reloads when
 * either of that provider's two lists is empty.
 */
public final class RecommendationsSuspend extends c7.i_2 implements j7.e_2 {

    public final DramaViewModel $viewModel;

    public RecommendationsSuspend(DramaViewModel dramaViewModel, a7.e_2 completion) {
        super(2, completion);
        this.$viewModel = dramaViewModel;
    }

    @Override
    public final a7.e_2 create(Object obj, a7.e_2 completion) {
        return new RecommendationsSuspend(this.$viewModel, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body never suspends, so the result of invokeSuspend is dropped and unit is returned.
        RecommendationsSuspend recommendationsSuspend = (RecommendationsSuspend) create((t7.B_2) obj, (a7.e_2) obj2);
        W6.r_2 unit = W6.r_2.a;
        recommendationsSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b7.a_2 coroutineSuspended = b7.a_2.COROUTINE_SUSPENDED;
        com.google.android.gms.internal.measurement.C1_2.H(obj);
        DramaViewModel viewModel = this.$viewModel;
        w7.n0_2 allDramaList = viewModel.allDramaList;
        // A list that already has entries is never rebuilt here.
        if (((List) allDramaList.getValue()).isEmpty()) {
            Collection value = (Collection) viewModel.allDramas2.getValue();
            // Both sources are merged before filtering. When a book id appears twice, the entry
            // that comes first in the merged list is the one kept.
            ArrayList combined = X6.n_2.p0((Iterable) viewModel.progressState.getValue(), value);
            ArrayList withMediaCard = new ArrayList<>();
            for (Object next : combined) {
                // Dramas without a media card are dropped before deduplication.
                if (((Drama) next).getHasMediaCard()) {
                    withMediaCard.add(next);
                }
            }
            // keep only the first drama for each book id
            HashSet seenBookIds = new HashSet<>();
            ArrayList distinct = new ArrayList<>();
            for (Object next : withMediaCard) {
                // HashSet.add returns false for an id already seen. A null book id is one key, so
                // only the first drama with a null id survives.
                if (seenBookIds.add(((Drama) next).getBookId())) {
                    distinct.add(next);
                }
            }
            allDramaList.k(null, X6.n_2.t0(distinct, 18));
        }
        DramaProvider provider = (DramaProvider) viewModel.providerState.getValue();
        // FLARE_FLOW is checked first, then the NARTO-backed set, and every other provider falls
        // to the Kalos reload.
        if (provider == DramaProvider.FLARE_FLOW) {
            if (((List) viewModel.emptyState.getValue()).isEmpty() || ((List) viewModel.flareDramaList.getValue()).isEmpty()) {
                DramaViewModel.reloadFlareChannel$default(viewModel, true, true, 1);
            }
        } else if (DramaProvider.Companion.getNARTO_BACKED_PROVIDERS().contains(provider)) {
            if (((List) viewModel.sectionDramaList.getValue()).isEmpty() || ((List) viewModel.dramaStates.getValue()).isEmpty()) {
                DramaViewModel.loadSection$default(viewModel, true, true, 1);
            }
        } else if (((List) viewModel.kalosSectionList.getValue()).isEmpty() || ((List) viewModel.kalosDramaList.getValue()).isEmpty()) {
            // This reload passes 3 as its last argument, where the other two pass 1.
            DramaViewModel.reloadKalosChannel$default(viewModel, true, true, 3);
        }
        return W6.r_2.a;
    }
}

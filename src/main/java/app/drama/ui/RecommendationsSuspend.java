/*
 * Runs once against the view model without suspending: it may rebuild the banners from lists that
 * are already loaded, then reloads the selected provider's data when either list looks missing.
 * invoke creates a fresh copy through create, runs invokeSuspend directly, discards its result and
 * returns Unit. The banner step reads allDramas and trendingDramas as they are at that moment. If
 * it runs before they load, the banners stay empty and a later run tries again.
 */
package app.drama.ui;

import com.tellato.freereels.data.Drama;
import com.tellato.freereels.data.DramaProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import app.drama.DramaViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Fills the banners once while they are empty. Then, for the current provider, it reloads when
 * either of that provider's two lists is empty.
 */
public final class RecommendationsSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DramaViewModel $viewModel;

    public RecommendationsSuspend(DramaViewModel dramaViewModel, Continuation completion) {
        super(2, completion);
        this.$viewModel = dramaViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new RecommendationsSuspend(this.$viewModel, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RecommendationsSuspend recommendationsSuspend = (RecommendationsSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        recommendationsSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DramaViewModel viewModel = this.$viewModel;
        MutableStateFlow allDramaList = viewModel.getBanners();
        if (((List) allDramaList.getValue()).isEmpty()) {
            Collection value = (Collection) viewModel.getTrendingDramas().getValue();
            // allDramas comes before trending, so when both hold a drama with the same book id,
            // the copy from allDramas survives the pass below.
            List combined = CollectionsKt.plus((Collection) viewModel.getAllDramas().getValue(), (Iterable) value);
            ArrayList withMediaCard = new ArrayList<>();
            for (Object next : combined) {
                if (((Drama) next).getHasMediaCard()) {
                    withMediaCard.add(next);
                }
            }
            // keep only the first drama for each book id
            HashSet seenBookIds = new HashSet<>();
            ArrayList distinct = new ArrayList<>();
            for (Object next : withMediaCard) {
                // HashSet.add returns false for an id already seen, which drops later duplicates;
                // a null book id is kept once like any other value.
                if (seenBookIds.add(((Drama) next).getBookId())) {
                    distinct.add(next);
                }
            }
            // take caps the banners at 18. With fewer distinct dramas all of them are kept, and
            // with none the banners are set to an empty list again.
            allDramaList.setValue(CollectionsKt.take(distinct, 18));
        }
        DramaProvider provider = (DramaProvider) viewModel.getSelectedProvider().getValue();
        if (provider == DramaProvider.FLARE_FLOW) {
            if (((List) viewModel.getFlareFlowDramas().getValue()).isEmpty() || ((List) viewModel.getFlareFlowChannels().getValue()).isEmpty()) {
                // Passes null as the first argument and true for both flags.
                viewModel.loadFlareFlowChannel(null, true, true);
            }
        } else if (DramaProvider.Companion.getNARTO_BACKED_PROVIDERS().contains(provider)) {
            if (((List) viewModel.getNartoDramas().getValue()).isEmpty() || ((List) viewModel.getNartoSections().getValue()).isEmpty()) {
                // Unlike the other two reloads, this keeps the currently selected section by
                // passing its value back in.
                viewModel.loadNartoSection(viewModel.getSelectedNartoSection().getValue(), true, true);
            }
        } else if (((List) viewModel.getKalosTvChannels().getValue()).isEmpty() || ((List) viewModel.getKalosDramas().getValue()).isEmpty()) {
            // This reload leaves both the channel and the sub-tab at their defaults; the other two leave one.
            viewModel.loadKalosTvChannel(null, null, true, true);
        }
        return Unit.INSTANCE;
    }
}

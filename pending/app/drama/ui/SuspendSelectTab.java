package app.drama.ui;

import com.google.android.gms.internal.measurement.C1_2;
import com.tellato.freereels.data.BrowseTab;

import app.drama.DramaViewModel;
import collections.CollectionsKt;
import function.Function2;
import searchActiveFlow.MutableIntState;
import searchActiveFlow.MutableState;
import async.CoroutineScope;
import coroutines.Continuation;
import intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import lang.Unit;

import java.util.List;

/**
 * Coroutine block that loads the browse tab under the pager's current page. It completes at once
 * without suspending.
 */
public final class SuspendSelectTab extends SuspendLambda implements Function2 {

    public final MutableState tabsState;

    public final MutableIntState pagerState;

    public final DramaViewModel viewModel;

    public SuspendSelectTab(MutableState mutableState, MutableIntState mutableIntState, DramaViewModel dramaViewModel, Continuation continuation) {
        this.tabsState = mutableState;
        this.pagerState = mutableIntState;
        this.viewModel = dramaViewModel;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SuspendSelectTab(this.tabsState, this.pagerState, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendSelectTab) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        C1_2.H(obj);
        // getOrNull returns null when the index is out of range. For example, page 3 with three
        // tabs loaded gives null and nothing is loaded. tabsState must hold a List.
        BrowseTab browseTab = (BrowseTab) CollectionsKt.getOrNull((List) this.tabsState.getValue(), this.pagerState.getIntValue());
        if (browseTab != null) {
            this.viewModel.loadBrowseTab(browseTab, true);
        }
        return Unit.INSTANCE;
    }
}

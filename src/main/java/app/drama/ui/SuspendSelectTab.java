/*
 * Coroutine body that reloads the browse tab at the currently selected index. When started, it
 * reads the tab list and selected index from Compose state. It looks up the entry without throwing
 * on a bad index and asks the view model to load it with true. Out-of-range indices end the body
 * without any call.
 */
package app.drama.ui;

import kotlin.ResultKt;
import com.tellato.freereels.data.BrowseTab;

import app.drama.DramaViewModel;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import java.util.List;

public final class SuspendSelectTab extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState tabsState;

    public final MutableIntState selectedTab;

    public final DramaViewModel viewModel;

    /**
     * The two states and the view model are shared with each instance that create builds, so the
     * values are read at run time, not at construction.
     */
    public SuspendSelectTab(MutableState mutableState, MutableIntState selectedTab, DramaViewModel dramaViewModel, Continuation continuation) {
        super(2, continuation);
        this.tabsState = mutableState;
        this.selectedTab = selectedTab;
        this.viewModel = dramaViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SuspendSelectTab(this.tabsState, this.selectedTab, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendSelectTab) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // getOrNull returns null for an index below zero or at or past the end. With three tabs,
        // index 1 loads the second tab, while index 3 or -1 loads nothing.
        BrowseTab browseTab = (BrowseTab) CollectionsKt.getOrNull((List) this.tabsState.getValue(), this.selectedTab.getIntValue());
        if (browseTab != null) {
            // A null entry in the list is treated like a missing index and also skips the load.
            this.viewModel.loadBrowseTab(browseTab, true);
        }
        return Unit.INSTANCE;
    }
}

/*
 * A coroutine body that reacts to the current page of a pager-driven list. It asks the view model
 * for more items when the user nears the end, and it tells forward movement from backward
 * movement. It reads and writes Compose state holders shared with the screen that launched it: the
 * item list, the loading flag, the last seen page, an indicator flag and a pending flag. create
 * copies every captured value into a fresh instance, invoke runs that instance, and invokeSuspend
 * does all the work without suspending.
 */
package app.drama.ui;

import java.util.List;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.drama.DramaViewModel;

public final class ListScrollWatcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $indicatorVisible$delegate;
    public final PagerState $listState;
    public final boolean $isRefreshing;
    public final DramaViewModel $scrollHandler;
    public final Function1 $onScroll;
    public final MutableState $dramas$delegate;
    public final MutableState $loading$delegate;
    public final MutableState $lastIndex$delegate;
    public final MutableState $pending$delegate;

    public ListScrollWatcher(boolean isRefreshing, PagerState pagerState, DramaViewModel viewModel, Function1 onScroll,
                      MutableState dramas, MutableState loading, MutableState lastIndex, MutableState indicatorVisible, MutableState pending,
                      Continuation continuation) {
        super(2, continuation);
        $isRefreshing = isRefreshing;
        $listState = pagerState;
        $scrollHandler = viewModel;
        $onScroll = onScroll;
        $dramas$delegate = dramas;
        $loading$delegate = loading;
        $lastIndex$delegate = lastIndex;
        $indicatorVisible$delegate = indicatorVisible;
        $pending$delegate = pending;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ListScrollWatcher($isRefreshing, $listState, $scrollHandler, $onScroll, $dramas$delegate, $loading$delegate, $lastIndex$delegate, $indicatorVisible$delegate, $pending$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ListScrollWatcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(obj);
        // While a refresh is running nothing happens, and the last seen page is not updated
        // either.
        if (!this.$isRefreshing) {
            PagerState listState = this.$listState;
            // Loads more once the current page is within four of the end and no load is running.
            // For example, with 20 items, pages 16 and above call refreshFeatured(false). With an
            // empty list the limit is -4, so any page triggers the call.
            if (listState.getCurrentPage() >= ((List) this.$dramas$delegate.getValue()).size() - 4 && !((Boolean) this.$loading$delegate.getValue()).booleanValue()) {
                this.$scrollHandler.refreshFeatured(false);
            }
            if (!this.$isRefreshing && listState.getCurrentPage() != ((Number) this.$lastIndex$delegate.getValue()).intValue()) {
                // Moving forward reports the new page to onScroll. Moving backward hides the
                // indicator instead and does not call onScroll.
                if (listState.getCurrentPage() > ((Number) this.$lastIndex$delegate.getValue()).intValue()) {
                    Integer num = new Integer(listState.getCurrentPage());
                    this.$onScroll.invoke(num);
                } else {
                    this.$indicatorVisible$delegate.setValue(Boolean.FALSE);
                }
                // The last seen page and the pending flag are updated only when the page has
                // changed, so repeated runs on the same page leave them as they are.
                this.$lastIndex$delegate.setValue(listState.getCurrentPage());
                this.$pending$delegate.setValue(Boolean.FALSE);
            }
        }
        return Unit.INSTANCE;
    }
}

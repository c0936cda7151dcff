package app.drama.ui;

import java.util.List;

import app.drama.DramaViewModel;

/**
 * Coroutine body that compares the list's current index with the last recorded one. It updates the
 * shared state holders from that comparison.
 */
public final class ListScrollWatcher extends c7.i_2 implements j7.e_2 {
    public final U.Y_2 $indicatorVisible$delegate;
    public final E.d_2 $listState;
    public final boolean $isRefreshing;
    public final DramaViewModel $scrollHandler;
    public final j7.c_2 $onScroll;
    public final U.Y_2 $itemCount$delegate;
    public final U.Y_2 $loading$delegate;
    public final U.Y_2 $lastIndex$delegate;
    public final U.Y_2 $pending$delegate;

    public ListScrollWatcher(boolean isRefreshing, E.d_2 state, DramaViewModel viewModel, j7.c_2 onScroll,
                      U.Y_2 itemCount, U.Y_2 loading, U.Y_2 lastIndex, U.Y_2 indicatorVisible, U.Y_2 pending,
                      a7.e_2 continuation) {
        super(2, continuation);
        $isRefreshing = isRefreshing;
        $listState = state;
        $scrollHandler = viewModel;
        $onScroll = onScroll;
        $itemCount$delegate = itemCount;
        $loading$delegate = loading;
        $lastIndex$delegate = lastIndex;
        $indicatorVisible$delegate = indicatorVisible;
        $pending$delegate = pending;
    }

    @Override
    public final a7.e_2 create(Object obj, a7.e_2 continuation) {
        return new ListScrollWatcher($isRefreshing, $listState, $scrollHandler, $onScroll, $itemCount$delegate, $loading$delegate, $lastIndex$delegate, $indicatorVisible$delegate, $pending$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each run builds a fresh instance, so every launch has its own continuation.
        return ((ListScrollWatcher) create((t7.B_2) obj, (a7.e_2) obj2)).invokeSuspend(W6.r_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b7.a_2 coroutineSingletons = b7.a_2.COROUTINE_SUSPENDED;
        com.google.android.gms.internal.measurement.C1_2.H(obj);
        // Skipped entirely while refreshing, so the recorded index keeps its pre-refresh value.
        if (!this.$isRefreshing) {
            E.H_2 listState = this.$listState;
            // Near-end threshold is size minus 4. With 20 items, index 16 onward qualifies. An
            // empty list gives -4, so any index passes.
            if (listState.i() >= ((List) this.$itemCount$delegate.getValue()).size() - 4 && !((Boolean) this.$loading$delegate.getValue()).booleanValue()) {
                this.$scrollHandler.getClass();
            }
            // Acts only when the index moved. Forward reports the new index through onScroll, and
            // backward hides the indicator. Both paths then record the index and clear pending.
            if (!this.$isRefreshing && listState.i() != ((Number) this.$lastIndex$delegate.getValue()).intValue()) {
                if (listState.i() > ((Number) this.$lastIndex$delegate.getValue()).intValue()) {
                    Integer num = new Integer(listState.i());
                    this.$onScroll.invoke(num);
                } else {
                    this.$indicatorVisible$delegate.setValue(Boolean.FALSE);
                }
                this.$lastIndex$delegate.setValue(listState.i());
                this.$pending$delegate.setValue(Boolean.FALSE);
            }
        }
        return W6.r_2.a;
    }
}

package app.drama.ui;

import java.util.List;

import app.drama.DramaViewModel;

/**
 * Moves playback to the next item, but only when enabled is false, playback is on and a next item
 * exists.
 */
public final class PrefetchAction implements j7.a_2 {
    public final boolean $enabled;
    public final DramaViewModel $viewModel;
    public final U.Y_2 $finishLock$delegate;
    public final U.Y_2 $isPlaying$delegate;
    public final E.d_2 $loopCount;
    public final U.Y_2 $preFetchTriggered$delegate;
    public final t7.B_2 $scope;
    public final String $tag;

    public PrefetchAction(boolean enabled, E.d_2 loopCount, t7.B_2 scope, U.Y_2 preFetchTriggered, U.Y_2 isPlaying, DramaViewModel vm, String tag, U.Y_2 finishLock) {
        this.$enabled = enabled;
        this.$loopCount = loopCount;
        this.$scope = scope;
        this.$preFetchTriggered$delegate = preFetchTriggered;
        this.$isPlaying$delegate = isPlaying;
        this.$viewModel = vm;
        this.$tag = tag;
        this.$finishLock$delegate = finishLock;
    }

    @Override
    public final Object invoke() {
        boolean enabled = this.$enabled;
        // When enabled is true, invoke does nothing.
        if (!enabled) {
            E.d_2 listState = this.$loopCount;
            int index = listState.i();
            U.Y_2 itemsState = this.$preFetchTriggered$delegate;
            // True only below the last index. With 5 items, index 3 gives true and index 4 gives
            // false. An empty list makes the bound -1, so it is never true.
            int hasNext = index < ((List) itemsState.getValue()).size() - 1 ? 1 : 0;
            if (((Boolean) this.$isPlaying$delegate.getValue()).booleanValue() && hasNext != 0) {
                int nextIndex = listState.i() + 1;
                // Progress is saved for the next index at position 0 before the advance job
                // launches. enabled is always false at this point.
                DramaPlayerScreenKt.saveWatchProgress(enabled, this.$viewModel, this.$tag, this.$finishLock$delegate, itemsState, nextIndex, 0L, false, false);
                AdvanceEpisodeJob advanceJob = new AdvanceEpisodeJob(listState, null);
                t7.D_2.z(this.$scope, null, advanceJob, 3);
            }
        }
        return W6.r_2.a;
    }
}

package app.drama.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.foundation.pager.PagerState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import java.util.List;

import app.drama.DramaViewModel;

/**
 * Moves playback to the next item, but only when enabled is false, playback is on and a next item
 * exists.
 */
public final class PrefetchAction implements Function0<Unit> {
    public final boolean $enabled;
    public final DramaViewModel $viewModel;
    public final MutableState $finishLock$delegate;
    public final MutableState $isPlaying$delegate;
    public final PagerState $loopCount;
    public final MutableState $preFetchTriggered$delegate;
    public final CoroutineScope $scope;
    public final String $tag;

    public PrefetchAction(boolean enabled, PagerState loopCount, CoroutineScope scope, MutableState preFetchTriggered, MutableState isPlaying, DramaViewModel vm, String tag, MutableState finishLock) {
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
    public final Unit invoke() {
        boolean enabled = this.$enabled;
        // When enabled is true, invoke does nothing.
        if (!enabled) {
            PagerState listState = this.$loopCount;
            int index = listState.getCurrentPage();
            MutableState itemsState = this.$preFetchTriggered$delegate;
            // True only below the last index. With 5 items, index 3 gives true and index 4 gives
            // false. An empty list makes the bound -1, so it is never true.
            int hasNext = index < ((List) itemsState.getValue()).size() - 1 ? 1 : 0;
            if (((Boolean) this.$isPlaying$delegate.getValue()).booleanValue() && hasNext != 0) {
                int nextIndex = listState.getCurrentPage() + 1;
                // Progress is saved for the next index at position 0 before the advance job
                // launches. enabled is always false at this point.
                DramaPlayerScreenKt.saveWatchProgress(enabled, this.$viewModel, this.$tag, this.$finishLock$delegate, itemsState, nextIndex, 0L, false, false);
                NextPageJob advanceJob = new NextPageJob(listState);
                BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, advanceJob);
            }
        }
        return Unit.INSTANCE;
    }
}

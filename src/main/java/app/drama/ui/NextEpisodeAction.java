/*
 * Advances a pager-based player to the next episode. When called, it checks reserve mode, the
 * playing flag and whether a later page exists, then saves progress for the next episode at
 * position 0 and launches NextPageJob in the given scope to move the pager. The episode list, the
 * playing flag and the reserve drama are read through MutableState, so each call sees their
 * current values.
 */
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
 * Moves playback to the next item, but only when reserveMode is false, playback is on and a next item
 * exists.
 */
public final class NextEpisodeAction implements Function0<Unit> {
    public final boolean $reserveMode;
    public final DramaViewModel $viewModel;
    public final MutableState $reserveDrama$delegate;
    public final MutableState $isPlaying$delegate;
    public final PagerState $pagerState;
    public final MutableState $episodeList$delegate;
    public final CoroutineScope $scope;
    /**
     * The book whose progress the save below records.
     */
    public final String $currentBookId;

    public NextEpisodeAction(boolean reserveMode, PagerState pagerState, CoroutineScope scope, MutableState episodes, MutableState isPlaying, DramaViewModel vm, String bookId, MutableState reserveDrama) {
        this.$reserveMode = reserveMode;
        this.$pagerState = pagerState;
        this.$scope = scope;
        this.$episodeList$delegate = episodes;
        this.$isPlaying$delegate = isPlaying;
        this.$viewModel = vm;
        this.$currentBookId = bookId;
        this.$reserveDrama$delegate = reserveDrama;
    }

    @Override
    public final Unit invoke() {
        boolean inReserveMode = this.$reserveMode;
        // When $reserveMode is true, invoke does nothing.
        if (!inReserveMode) {
            PagerState listState = this.$pagerState;
            // The pager's current page serves as the index into the episode list.
            int index = listState.getCurrentPage();
            MutableState episodesState = this.$episodeList$delegate;
            // True only below the last index. With 5 items, index 3 gives true and index 4 gives
            // false. An empty list makes the bound -1, so it is never true.
            boolean hasNext = index < ((List) episodesState.getValue()).size() - 1;
            if (((Boolean) this.$isPlaying$delegate.getValue()).booleanValue() && hasNext) {
                // With current page 3 the next index is 4, the episode whose progress is saved
                // below.
                int nextIndex = listState.getCurrentPage() + 1;
                // Progress is saved for the next index at position 0 before the advance job
                // launches. inReserveMode is always false at this point.
                DramaPlayerScreenKt.saveWatchProgress(inReserveMode, this.$viewModel, this.$currentBookId, this.$reserveDrama$delegate, episodesState, nextIndex, 0L, false, false);
                NextPageJob advanceJob = new NextPageJob(listState);
                // launch returns at once and the page change happens later in the scope, so it
                // always follows the progress save made above.
                BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, advanceJob);
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Lifecycle observer that passes the player screen's pager, progress, episode and reserve state to
 * DramaPlayerScreen.onPageSettled whenever its owner pauses or stops. The holders and plain values
 * are captured once in final fields, so every settle works on the same holders. It does nothing
 * until it is added to a lifecycle and keeps reacting until it is removed.
 */
package app.drama.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.compose.foundation.pager.PagerState;
import app.drama.DramaViewModel;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

/**
 * Settles the current page with the state captured at construction each time its lifecycle owner
 * pauses or stops.
 */
public final class PageSettleObserver implements LifecycleEventObserver {
 
    /**
     * These holders are shared with the screen that built the observer, so values the screen
     * writes between events are the ones onPageSettled sees.
     */
    public final DramaViewModel dramaViewModel;
    public final PagerState pager;
    public final MutableIntState progressEpisode;
    public final MutableState episodesState;
    public final MutableState reserveDrama;
    public final MutableLongState progressPositionMs;
    public final String bookId;
    /**
     * Fixed at construction, so a change of mode needs a new observer.
     */
    public final boolean reserveMode;

    /**
     * The parameter order here differs from the order used in the call below. Fields are assigned
     * by name, and the episodes holder lands in episodesState.
     */
    public PageSettleObserver(PagerState pager, 
        MutableIntState progressEpisode, 
        MutableLongState progressPositionMs, 
        boolean reserveMode, 
        DramaViewModel viewModel,
        String bookId, 
        MutableState reserveDrama, 
        MutableState episodes) {

        this.pager = pager;
        this.progressEpisode = progressEpisode;
        this.progressPositionMs = progressPositionMs;
        this.reserveMode = reserveMode;
        this.dramaViewModel = viewModel;
        this.bookId = bookId;
        this.reserveDrama = reserveDrama;
        this.episodesState = episodes;
    }

    @Override
    public final void onStateChanged(
        LifecycleOwner owner, 
        Lifecycle.Event event
    ) {
                // ON_PAUSE and ON_STOP both trigger the call, so a pause followed by a stop
                // settles the page twice. All other events are ignored.
                if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
                    // Every captured holder is passed on, so the settle reads the values current
                    // at the pause or stop rather than those at construction.
                    DramaPlayerScreen.onPageSettled(this.pager, 
                        this.progressEpisode, 
                        this.progressPositionMs,
                        this.reserveMode, 
                        this.dramaViewModel, 
                        this.bookId, 
                        this.reserveDrama, 
                        this.episodesState);
                }
    }
}

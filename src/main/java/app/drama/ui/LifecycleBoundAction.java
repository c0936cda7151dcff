/*
 * Cleanup result for a DisposableEffect that holds everything needed for one last page-settle
 * step. When dispose runs, it first passes the pager, the progress states, the reserve flag, the
 * view model, the book id and the two MutableStates to DramaPlayerScreen.onPageSettled. It then
 * removes the observer from the owner's lifecycle.
 */
package app.drama.ui;

import androidx.lifecycle.LifecycleOwner;
import androidx.compose.foundation.pager.PagerState;
import app.drama.DramaViewModel;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

public final class LifecycleBoundAction implements DisposableEffectResult {
    public final LifecycleOwner owner;
    public final PageSettleObserver observer;
    public final PagerState pager;
    public final String bookId;
    public final MutableIntState progressEpisode;
    public final MutableLongState progressPositionMs;
    public final MutableState reserveDrama;
    public final MutableState episodesState;
    public final boolean reserveMode;
    public final DramaViewModel viewModel;

    /**
     * Nothing is checked here, so a null owner fails only later, inside dispose.
     */
    public LifecycleBoundAction(LifecycleOwner lifecycleOwner, PageSettleObserver observer, PagerState pager, MutableIntState progressEpisode, MutableLongState progressPositionMs, boolean reserveMode, DramaViewModel viewModel, String bookId, MutableState reserveDrama, MutableState episodes) {
        this.owner = lifecycleOwner;
        this.observer = observer;
        this.pager = pager;
        this.progressEpisode = progressEpisode;
        this.progressPositionMs = progressPositionMs;
        this.reserveMode = reserveMode;
        this.viewModel = viewModel;
        this.bookId = bookId;
        this.reserveDrama = reserveDrama;
        this.episodesState = episodes;
    }

    @Override
    public final void dispose() {
        // onPageSettled runs before removeObserver, so the final state is handled while the
        // observer is still attached. If the call throws, the observer is never removed.
        DramaPlayerScreen.onPageSettled(this.pager, this.progressEpisode, this.progressPositionMs, this.reserveMode, this.viewModel, this.bookId, this.reserveDrama, this.episodesState);
        this.owner.getLifecycle().removeObserver(this.observer);
    }
}

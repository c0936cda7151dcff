package app.drama.ui;

import androidx.lifecycle.LifecycleOwner;
import androidx.compose.foundation.pager.PagerState;
import app.drama.DramaViewModel;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

/**
 * Settles the page one last time and then detaches the observer from the owner's lifecycle.
 */
public final class LifecycleBoundAction implements DisposableEffectResult {
    public final LifecycleOwner owner;
    public final PageSettleObserver observer;
    public final PagerState episodeProgress;
    public final String title;
    public final MutableIntState isFavorite;
    public final MutableLongState isLocked;
    public final MutableState playerState;
    public final MutableState errorState;
    public final boolean flag;
    public final DramaViewModel viewModel;

    public LifecycleBoundAction(LifecycleOwner lifecycleOwner, PageSettleObserver downloadLifecycleObserver, PagerState interactor, MutableIntState intState, MutableLongState longState, boolean b, DramaViewModel viewModel, String str, MutableState state, MutableState state2) {
        this.owner = lifecycleOwner;
        this.observer = downloadLifecycleObserver;
        this.episodeProgress = interactor;
        this.isFavorite = intState;
        this.isLocked = longState;
        this.flag = b;
        this.viewModel = viewModel;
        this.title = str;
        this.playerState = state;
        this.errorState = state2;
    }

    @Override
    public final void dispose() {
        DramaPlayerScreen.onPageSettled(this.episodeProgress, this.isFavorite, this.isLocked, this.flag, this.viewModel, this.title, this.playerState, this.errorState);
        // The observer is removed after the settle call. If onPageSettled throws, the observer
        // stays registered and can fire again.
        this.owner.getLifecycle().removeObserver(this.observer);
    }
}

package app.drama.ui;

import androidx.lifecycle.LifecycleOwner;
import app.drama.EpisodeProgress;
import app.drama.DramaViewModel;

/**
 * Settles the page one last time and then detaches the observer from the owner's lifecycle.
 */
public final class LifecycleBoundAction implements U.F_2 {
    public final LifecycleOwner owner;
    public final DownloadLifecycleObserver observer;
    public final EpisodeProgress episodeProgress;
    public final String title;
    public final U.c0_2 isFavorite;
    public final U.d0_2 isLocked;
    public final U.Y_2 playerState;
    public final U.Y_2 errorState;
    public final boolean flag;
    public final DramaViewModel viewModel;

    public LifecycleBoundAction(LifecycleOwner lifecycleOwner, DownloadLifecycleObserver downloadLifecycleObserver, EpisodeProgress interactor, U.c0_2 intState, U.d0_2 longState, boolean b, DramaViewModel viewModel, String str, U.Y_2 state, U.Y_2 state2) {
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
    public final void a() {
        DramaPlayerScreen.onPageSettled(this.episodeProgress, this.isFavorite, this.isLocked, this.flag, this.viewModel, this.title, this.playerState, this.errorState);
        // The observer is removed after the settle call. If onPageSettled throws, the observer
        // stays registered and can fire again.
        this.owner.getLifecycle().removeObserver(this.observer);
    }
}

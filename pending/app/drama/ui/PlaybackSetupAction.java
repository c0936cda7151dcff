package app.drama.ui;

import app.drama.EpisodeProgress;
import app.drama.DramaViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Settles the page with the captured state, then runs onDone. Both mode branches make the same
 * calls, so the mode value does not change behaviour.
 */
public final class PlaybackSetupAction implements Function0 {

    public final EpisodeProgress episodeProgress;
    public final String title;
    public final U.c0_2 isFavorite;
    public final U.d0_2 isLocked;
    public final U.Y_2 playerState;
    public final U.Y_2 errorState;
    public final boolean flag;
    public final Function0 onDone;
    public final DramaViewModel viewModel;
    public final int mode;

    public PlaybackSetupAction(Function0 function0, EpisodeProgress interactor, U.c0_2 intState, U.d0_2 longState, boolean b, DramaViewModel viewModel, String str, U.Y_2 state, U.Y_2 state2, int mode) {
        this.mode = mode;
        this.onDone = function0;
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
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                DramaPlayerScreen.onPageSettled(this.episodeProgress, this.isFavorite, this.isLocked, this.flag, this.viewModel, this.title, this.playerState, this.errorState);
                // onDone runs only after onPageSettled returns. If that call throws, onDone is
                // skipped.
                this.onDone.invoke();
                return Unit.INSTANCE;
            default:
                DramaPlayerScreen.onPageSettled(this.episodeProgress, this.isFavorite, this.isLocked, this.flag, this.viewModel, this.title, this.playerState, this.errorState);
                this.onDone.invoke();
                return Unit.INSTANCE;
        }
    }
}

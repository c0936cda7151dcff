package app.drama.ui;

import androidx.compose.foundation.pager.PagerState;
import app.drama.DramaViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

/**
 * Settles the page with the captured state, then runs onDone. Both mode branches make the same
 * calls, so the mode value does not change behaviour.
 */
public final class PlaybackSetupAction implements Function0<Unit> {

    public final PagerState episodeProgress;
    public final String title;
    public final MutableIntState isFavorite;
    public final MutableLongState isLocked;
    public final MutableState playerState;
    public final MutableState errorState;
    public final boolean flag;
    public final Function0 onDone;
    public final DramaViewModel viewModel;
    public final int mode;

    public PlaybackSetupAction(Function0 function0, PagerState interactor, MutableIntState intState, MutableLongState longState, boolean b, DramaViewModel viewModel, String str, MutableState state, MutableState state2, int mode) {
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
    public final Unit invoke() {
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

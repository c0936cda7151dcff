/*
 * Zero-argument action that holds everything onPageSettled needs: the pager, the saved progress
 * episode and position, the reserve flag and drama, the view model, the book id and the episodes
 * state. When invoked, it hands them over in one call and then invokes onDone. The state holders
 * are passed themselves, not their values, so onPageSettled sees whatever they hold when invoke
 * runs, not what they held at construction.
 */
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
public final class SettleAndRunAction implements Function0<Unit> {

    public final PagerState pager;
    public final String bookId;
    public final MutableIntState progressEpisode;
    public final MutableLongState progressPositionMs;
    public final MutableState reserveDrama;
    public final MutableState episodesState;
    public final boolean reserveMode;
    public final Function0 onDone;
    public final DramaViewModel viewModel;
    public final int mode;

    /**
     * The parameter order differs from the field order: onDone comes first and mode last, and
     * episodes is stored as episodesState.
     */
    public SettleAndRunAction(Function0 onDone, PagerState pager, MutableIntState progressEpisode, MutableLongState progressPositionMs, boolean reserveMode, DramaViewModel viewModel, String bookId, MutableState reserveDrama, MutableState episodes, int mode) {
        this.mode = mode;
        this.onDone = onDone;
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
    public final Unit invoke() {
        // mode is fixed at construction, and any value other than 0 takes the default branch.
        switch (this.mode) {
            case 0:
                DramaPlayerScreen.onPageSettled(this.pager, this.progressEpisode, this.progressPositionMs, this.reserveMode, this.viewModel, this.bookId, this.reserveDrama, this.episodesState);
                // onDone runs only after onPageSettled returns. If that call throws, onDone is
                // skipped.
                this.onDone.invoke();
                return Unit.INSTANCE;
            default:
                DramaPlayerScreen.onPageSettled(this.pager, this.progressEpisode, this.progressPositionMs, this.reserveMode, this.viewModel, this.bookId, this.reserveDrama, this.episodesState);
                this.onDone.invoke();
                return Unit.INSTANCE;
        }
    }
}

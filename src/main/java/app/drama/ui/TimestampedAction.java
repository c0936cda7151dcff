/*
 * Receives a playback position for one fixed episode, records it in the shared progress state and
 * persists it through saveWatchProgress. The constructor captures the episode number, the two
 * progress state holders and everything saveWatchProgress needs. Each invoke writes the episode
 * and position first and then saves, so the state holders already hold the new values when the
 * save runs.
 */
package app.drama.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import app.drama.DramaViewModel;
import kotlin.jvm.functions.Function1;

public final class TimestampedAction implements Function1 {
    public final boolean $reserveMode;
    public final String $currentBookId;
    public final DramaViewModel $viewModel;
    public final MutableIntState $progressEpisode$delegate;
    public final MutableLongState $progressPositionMs$delegate;
    public final int $episode;
    public final MutableState $reserveDrama$delegate;
    public final MutableState $episodeList$delegate;

    public TimestampedAction(int episode, MutableIntState progressEpisode, MutableLongState progressPositionMs,
                      boolean reserveMode, DramaViewModel viewModel, String bookId,
                      MutableState reserveDrama, MutableState episodes) {
        this.$episode = episode;
        this.$progressEpisode$delegate = progressEpisode;
        this.$progressPositionMs$delegate = progressPositionMs;
        this.$reserveMode = reserveMode;
        this.$viewModel = viewModel;
        this.$currentBookId = bookId;
        this.$reserveDrama$delegate = reserveDrama;
        this.$episodeList$delegate = episodes;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Long holding milliseconds. Any other type throws
        // ClassCastException before any state is changed.
        long positionMs = ((Long) obj).longValue();
        this.$progressEpisode$delegate.setIntValue(this.$episode);
        this.$progressPositionMs$delegate.setLongValue(positionMs);
        // This callback always passes false for both trailing flags.
        DramaPlayerScreenKt.saveWatchProgress(this.$reserveMode, this.$viewModel, this.$currentBookId, this.$reserveDrama$delegate, this.$episodeList$delegate, this.$episode, positionMs, false, false);
        return kotlin.Unit.INSTANCE;
    }
}

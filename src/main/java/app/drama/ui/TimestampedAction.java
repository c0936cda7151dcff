package app.drama.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import app.drama.DramaViewModel;
import kotlin.jvm.functions.Function1;

/**
 * Receives a playback position and records it with the captured episode before saving progress.
 */
public final class TimestampedAction implements Function1 {
    public final boolean $isWatched;
    public final String $sessionId;
    public final DramaViewModel $viewModel;
    public final MutableIntState $totalEpisodes$delegate;
    public final MutableLongState $totalDuration$delegate;
    public final int $ep;
    public final MutableState $accountId$delegate;
    public final MutableState $subjectId$delegate;

    public TimestampedAction(int episode, MutableIntState totalEpisodes, MutableLongState totalDuration,
                      boolean isWatched, DramaViewModel viewModel, String sessionId,
                      MutableState accountId, MutableState subjectId) {
        this.$ep = episode;
        this.$totalEpisodes$delegate = totalEpisodes;
        this.$totalDuration$delegate = totalDuration;
        this.$isWatched = isWatched;
        this.$viewModel = viewModel;
        this.$sessionId = sessionId;
        this.$accountId$delegate = accountId;
        this.$subjectId$delegate = subjectId;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Long. Any other type throws ClassCastException on the cast.
        long longValue = ((Long) obj).longValue();
        // Both state holders are updated first. saveWatchProgress then gets the same episode and
        // position, with both trailing flags false.
        this.$totalEpisodes$delegate.setIntValue(this.$ep);
        this.$totalDuration$delegate.setLongValue(longValue);
        DramaPlayerScreenKt.saveWatchProgress(this.$isWatched, this.$viewModel, this.$sessionId, this.$accountId$delegate, this.$subjectId$delegate, this.$ep, longValue, false, false);
        return kotlin.Unit.INSTANCE;
    }
}

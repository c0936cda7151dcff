package app.drama.ui;

import app.drama.DramaViewModel;

/**
 * Receives a playback position and records it with the captured episode before saving progress.
 */
public final class TimestampedAction implements j7.c_2 {
    public final boolean $isWatched;
    public final String $sessionId;
    public final DramaViewModel $viewModel;
    public final U.c0_2 $totalEpisodes$delegate;
    public final U.d0_2 $totalDuration$delegate;
    public final int $ep;
    public final U.Y_2 $accountId$delegate;
    public final U.Y_2 $subjectId$delegate;

    public TimestampedAction(int episode, U.c0_2 totalEpisodes, U.d0_2 totalDuration,
                      boolean isWatched, DramaViewModel viewModel, String sessionId,
                      U.Y_2 accountId, U.Y_2 subjectId) {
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
        this.$totalEpisodes$delegate.l(this.$ep);
        this.$totalDuration$delegate.l(longValue);
        DramaPlayerScreenKt.saveWatchProgress(this.$isWatched, this.$viewModel, this.$sessionId, this.$accountId$delegate, this.$subjectId$delegate, this.$ep, longValue, false, false);
        return W6.r_2.a;
    }
}

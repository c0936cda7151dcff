/*
 * Restart lambda for the video player. invoke calls DramaPlayerScreen.drawVideoPlayer with all
 * twenty captured values plus the composer and three flag ints, so a replay passes exactly what
 * the first call received. The constructor only stores values and neither checks nor derives
 * anything.
 */
package app.drama.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Composable body that redraws the video player with every captured argument. The composer
 * comes from obj, and obj2 is ignored.
 */
public final class PlayerControlsContent implements Function2 {
    public final boolean autoPlay;
    public final String bookId;
    public final boolean isActive;
    /**
     * changed and changedExtra are the two changed-bit masks taken from the original call. Both
     * are kept raw and adjusted only inside invoke.
     */
    public final int changed;
    public final int changedExtra;
    public final int defaultsMask;
    public final Function0 onTogglePlay;
    public final Function0 onPlayRequest;
    public final Function0 onPrevious;
    public final Function0 onNext;
    /**
     * onProgress is the only Function1 among the callbacks; the others are Function0.
     */
    public final Function1 onProgress;
    public final Function0 onStarted;
    public final boolean hasPreviousEpisode;
    public final boolean hasNextEpisode;
    /**
     * Captured once, so every replay passes this same start position.
     */
    public final long startMs;
    public final Function0 onPlaybackEnded;
    public final boolean hlsRefresh;
    public final boolean autoAdvance;
    public final String subtitleSrt;
    public final String nextUrl;
    public final String url;
    /**
     * Held by reference as given; the constructor makes no copy.
     */
    public final List candidates;
    public final boolean subtitlesEnabled;

    /**
     * Parameter order differs from field order. progressCallback becomes onProgress, endedCallback
     * becomes onPlaybackEnded and startedCallback becomes onStarted, in the order drawVideoPlayer
     * takes them.
     */
    public PlayerControlsContent(String url, boolean isActive, String subtitleSrt, boolean subtitlesEnabled, 
        String nextUrl, List candidates, 
        boolean autoPlay, long startMs,
        Function0 onTogglePlay, Function0 onPlayRequest, 
        boolean hasPreviousEpisode, boolean hasNextEpisode, 
        Function0 onPrevious, Function0 onNext, Function1 progressCallback, Function0 endedCallback,
        Function0 startedCallback, boolean hlsRefresh, String bookId,
        boolean autoAdvance, int changed, int changedExtra, int defaultsMask) {
        // All twenty-three fields are final and each is assigned once here, so the order of
        // assignment has no effect.
        this.candidates = candidates;
        this.startMs = startMs;
        this.onTogglePlay = onTogglePlay;
        this.onPlayRequest = onPlayRequest;
        this.hasPreviousEpisode = hasPreviousEpisode;
        this.hasNextEpisode = hasNextEpisode;
        this.onPrevious = onPrevious;
        this.onNext = onNext;
        this.onProgress = progressCallback;
        this.onPlaybackEnded = endedCallback;
        this.onStarted = startedCallback;
        this.hlsRefresh = hlsRefresh;
        this.autoAdvance = autoAdvance;
        this.bookId = bookId;
        this.isActive = isActive;
        this.subtitleSrt = subtitleSrt;
        this.subtitlesEnabled = subtitlesEnabled;
        this.nextUrl = nextUrl;
        this.autoPlay = autoPlay;
        this.url = url;
        this.changed = changed;
        this.changedExtra = changedExtra;
        this.defaultsMask = defaultsMask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only changed gets bit 0 forced on, so 4 becomes 5. changedExtra goes to updateChangedFlags unaltered,
        // and defaultsMask is passed through as is.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
       
        // Argument order must match drawVideoPlayer's parameters exactly. Several neighbouring
        // parameters share a type, such as hasPreviousEpisode and hasNextEpisode or onPrevious and
        // onNext. A swap would still compile but would wire values or callbacks to the wrong
        // place.
        DramaPlayerScreen.drawVideoPlayer(this.url, this.isActive, this.subtitleSrt, this.subtitlesEnabled, this.nextUrl, this.candidates, this.autoPlay, this.startMs, this.onTogglePlay, this.onPlayRequest, this.hasPreviousEpisode, this.hasNextEpisode, this.onPrevious, this.onNext, this.onProgress, this.onPlaybackEnded, this.onStarted, this.hlsRefresh, this.bookId, this.autoAdvance, (Composer) obj, changedFlags, RecomposeScopeImplKt.updateChangedFlags(this.changedExtra), this.defaultsMask);
        return Unit.INSTANCE;
    }
}

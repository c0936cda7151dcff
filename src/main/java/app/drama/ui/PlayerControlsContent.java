package app.drama.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Composable body that redraws the player controls with every captured argument. The composer
 * comes from obj, and obj2 is ignored.
 */
public final class PlayerControlsContent implements Function2 {
    public final boolean episodesEnabled;
    public final String statusText;
    public final boolean titleEnabled;
    public final int changed;
    public final int changedExtra;
    public final int defaultsMask;
    public final Function0 onPlayPause;
    public final Function0 onClose;
    public final Function0 onPrevious;
    public final Function0 onNext;
    public final Function1 isBuffering;
    public final Function0 isFavorite;
    public final boolean isLoading;
    public final boolean showControls;
    public final long isLocked;
    public final Function0 isPlaying;
    public final boolean hasPrevious;
    public final boolean hasNext;
    public final String subtitle;
    public final String caption;
    public final String title;
    public final List episodes;
    public final boolean subtitleEnabled;

    /**
     * Parameter order differs from field order. function1 becomes isBuffering, playingCallback
     * becomes isPlaying and favoriteCallback becomes isFavorite, in the order drawVideoPlayer
     * takes them.
     */
    public PlayerControlsContent(String title, boolean titleEnabled, String subtitle, boolean subtitleEnabled, 
        String caption, List episodes, 
        boolean episodesEnabled, long isLocked,
        Function0 onPlayPause, Function0 onClose, 
        boolean isLoading, boolean showControls, 
        Function0 onPrevious, Function0 onNext, Function1 function1, Function0 playingCallback,
        Function0 favoriteCallback, boolean hasPrevious, String statusText,
        boolean hasNext, int changed, int changedExtra, int defaultsMask) {
        this.episodes = episodes;
        this.isLocked = isLocked;
        this.onPlayPause = onPlayPause;
        this.onClose = onClose;
        this.isLoading = isLoading;
        this.showControls = showControls;
        this.onPrevious = onPrevious;
        this.onNext = onNext;
        this.isBuffering = function1;
        this.isPlaying = playingCallback;
        this.isFavorite = favoriteCallback;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
        this.statusText = statusText;
        this.titleEnabled = titleEnabled;
        this.subtitle = subtitle;
        this.subtitleEnabled = subtitleEnabled;
        this.caption = caption;
        this.episodesEnabled = episodesEnabled;
        this.title = title;
        this.changed = changed;
        this.changedExtra = changedExtra;
        this.defaultsMask = defaultsMask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only changed gets bit 0 forced on, so 4 becomes 5. changedExtra goes to updateChangedFlags unaltered,
        // and defaultsMask is passed through as is.
        int n02 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
       
        DramaPlayerScreen.drawVideoPlayer(this.title, this.titleEnabled, this.subtitle, this.subtitleEnabled, this.caption, this.episodes, this.episodesEnabled, this.isLocked, this.onPlayPause, this.onClose, this.isLoading, this.showControls, this.onPrevious, this.onNext, this.isBuffering, this.isPlaying, this.isFavorite, this.hasPrevious, this.statusText, this.hasNext, (Composer) obj, n02, RecomposeScopeImplKt.updateChangedFlags(this.changedExtra), this.defaultsMask);
        return Unit.INSTANCE;
    }
}

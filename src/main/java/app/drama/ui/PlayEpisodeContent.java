/*
 * Restart lambda for the episode overlay. Invoking it with a Composer calls
 * DramaPlayerScreen.drawEpisodeOverlay again with the ten arguments captured at construction. obj
 * must be the Composer, and obj2 is not read.
 */
package app.drama.ui;

import com.tellato.freereels.data.Drama;
import com.tellato.freereels.data.VideoPath;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class PlayEpisodeContent implements Function2 {
    public final Function0 onPrevious;
    public final Function0 onNext;
    public final String bookId;
    public final VideoPath videoPath;
    public final Function0 onDismiss;
    public final Function1 onEpisodeSelected;
    public final Drama drama;
    public final String cover;
    public final int episodeIndex;
    public final List episodes;
    /**
     * The caller's changed mask, kept raw. invoke adjusts it on each call instead of storing the
     * adjusted value, so every replay starts from the same input.
     */
    public final int changed;

    /**
     * Arguments are stored one to one, in the order drawEpisodeOverlay takes them, with pathVideo
     * kept as videoPath. Nothing is copied or checked.
     */
    public PlayEpisodeContent(
        String cover, Drama drama,
        List episodes,
        int episodeIndex,
                       VideoPath pathVideo,
                       Function0 onDismiss,
                       Function1 onEpisodeSelected,
                       Function0 onPrevious,
                       Function0 onNext,
        String bookId, int changed) {
        this.cover = cover;
        this.drama = drama;
        this.episodes = episodes; 
        this.episodeIndex = episodeIndex;
        this.videoPath = pathVideo;
        this.onDismiss = onDismiss;
        this.onEpisodeSelected = onEpisodeSelected;
        this.onPrevious = onPrevious;
        this.onNext = onNext;
        this.bookId = bookId;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Bit 0 of changed is forced on before the value goes to updateChangedFlags. For example, 6 becomes
        // 7 and 7 stays 7.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

        // Argument order must match drawEpisodeOverlay. onDismiss, onPrevious and onNext share the
        // Function0 type, so swapping them would still compile.
        DramaPlayerScreen.drawEpisodeOverlay(
            this.cover, 
            this.drama, 
            this.episodes, 
            this.episodeIndex, 
            this.videoPath, 
            this.onDismiss,
            this.onEpisodeSelected,
            this.onPrevious,
            this.onNext,
            this.bookId, 
            (Composer) obj, 
            changedFlags
        );
        return Unit.INSTANCE;
    }
}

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

/**
 * Composable body that redraws the episode overlay with the captured arguments. The composer comes
 * from obj, and obj2 is ignored.
 */
public final class PlayEpisodeContent implements Function2 {
    public final Function0 onPrevious;
    public final Function0 onNext;
    public final String subtitle;
    public final VideoPath videoPath;
    public final Function0 onDismiss;
    public final Function1 onEpisodeSelected;
    public final Drama drama;
    public final String title;
    public final int episodeIndex;
    public final List episodes;
    public final int changed;

    public PlayEpisodeContent(
        String str, Drama drama,
        List episodes,
        int episodeIndex,
                       VideoPath pathVideo,
                       Function0 function0,
                       Function1 function1,
                       Function0 onPrevious,
                       Function0 onNext,
        String str2, int changed) {
        this.title = str;
        this.drama = drama;
        this.episodes = episodes; 
        this.episodeIndex = episodeIndex;
        this.videoPath = pathVideo;
        this.onDismiss = function0;
        this.onEpisodeSelected = function1;
        this.onPrevious = onPrevious;
        this.onNext = onNext;
        this.subtitle = str2;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Bit 0 of changed is forced on before the value goes to updateChangedFlags. For example, 6 becomes
        // 7 and 7 stays 7.
        int n02 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

        DramaPlayerScreen.drawEpisodeOverlay(
            this.title, 
            this.drama, 
            this.episodes, 
            this.episodeIndex, 
            this.videoPath, 
            this.onDismiss,
            this.onEpisodeSelected,
            this.onPrevious,
            this.onNext,
            this.subtitle, 
            (Composer) obj, 
            n02
        );
        return Unit.INSTANCE;
    }
}

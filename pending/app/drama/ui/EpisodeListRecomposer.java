/*
 * Keeps every argument of the episode list so it can be drawn again later through a plain
 * two-argument call. The constructor only copies its arguments into final fields, which never
 * change afterwards. invoke casts its first argument to the Composer and passes all nine fields,
 * in the constructor's order, to DramaPlayerScreen.drawEpisodeList together with the flags from
 * updateChangedFlags, then returns Unit.
 */
package app.drama.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.tellato.freereels.data.VideoPath;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Composable body that redraws the episode list with the captured arguments. The composer comes
 * from obj, and obj2 is ignored.
 */
public final class EpisodeListRecomposer implements Function2 {
    public final Function1 onItemRemove;
    public final Function0 onDismiss;
    public final Function1 onItemClick;
    public final Function1 onItemAction;
    public final int selectedIndex;
    public final VideoPath videoPath;
    public final boolean isFavorite;
    public final boolean isLocked;
    public final List episodes;

    /**
     * function1 becomes onItemClick, function12 onItemAction, function0 onDismiss and function13
     * onItemRemove, so a caller must pass the callbacks in that order.
     */
    public EpisodeListRecomposer(List episodes,
                               int selectedIndex,
                               VideoPath pathVideo,
                               boolean isFavorite,
                               boolean isLocked,
                               Function1 function1,
                               Function1 function12,
                               Function0 function0,
                               Function1 function13,
                               int changed) {

        this.episodes = episodes;
        this.selectedIndex = selectedIndex;
        this.videoPath = pathVideo;
        this.isFavorite = isFavorite;
        this.isLocked = isLocked;
        this.onItemClick = function1;
        this.onItemAction = function12;
        this.onDismiss = function0;
        this.onItemRemove = function13;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The flags are computed from the fixed value 115015681 on every call, so they never
        // depend on the constructor's changed argument.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(115015681);
        // onItemClick and onItemAction are both Function1, so swapping them here still compiles
        // but swaps what a click and an action do.
        DramaPlayerScreen.drawEpisodeList(this.episodes, this.selectedIndex, this.videoPath, this.isFavorite,
                this.isLocked, this.onItemClick, this.onItemAction, this.onDismiss, this.onItemRemove,
                (Composer) obj, changedFlags);
        return Unit.INSTANCE;
    }
}

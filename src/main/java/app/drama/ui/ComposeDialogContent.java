/*
 * Replays a DownloadGroupContent call with five captured values whenever it is invoked with a
 * Composer. The fields are final, so every recomposition forwards the same group, int, flag and
 * two callbacks.
 */
package app.drama.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.drama.downloads.DownloadGroupContentKt;
import kotlin.Unit;

/**
 * Recomposition entry that calls DownloadGroupContent again with the captured arguments. The trailing
 * constructor int is not kept.
 */
public final class ComposeDialogContent implements Function2 {
    public final Function0 onContinue;
    public final int getEpisodePlayableUrl;
    public final boolean enabled;
    public final Function0 onCancel;
    public final OfflineDramaGroup playerState;

    /**
     * playerState and the int come first and the two callbacks last, which matches the argument
     * order that invoke forwards.
     */
    public ComposeDialogContent(OfflineDramaGroup playerState, int i, boolean z, Function0 function0, Function0 function02, int i2) {
        this.playerState = playerState;
        this.getEpisodePlayableUrl = i;
        this.enabled = z;
        this.onContinue = function0;
        this.onCancel = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The caller's int is discarded on the line above. The flags are rebuilt from the constant
        // 1 on every call.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // onContinue and onCancel keep their constructor order here, so swapping them in the
        // constructor would swap their roles in the content.
        DownloadGroupContentKt.DownloadGroupContent(playerState, getEpisodePlayableUrl, enabled, onContinue, onCancel, composer, changedFlags);
        return Unit.INSTANCE;
    }
}

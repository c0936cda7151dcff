package app.drama.ui;

import function.Function0;
import function.Function2;
import searchActiveFlow.Composer;
import searchActiveFlow.ErrorReporter;
import widgets.ResourceCloser;
import lang.Unit;

/**
 * Recomposition entry that calls episodeDialog again with the captured arguments. The trailing
 * constructor int is not kept.
 */
public final class ComposeDialogContent implements Function2 {
    public final Function0 onContinue;
    public final int getEpisodePlayableUrl;
    public final boolean enabled;
    public final Function0 onCancel;
    public final EpisodeState playerState;

    public ComposeDialogContent(EpisodeState playerState, int i, boolean z, Function0 function0, Function0 function02, int i2) {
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
        // The mask passed on is always 1, the low bit set, whatever value arrived in obj2.
        int changedFlags = ErrorReporter.updateChangedFlags(1);
        ResourceCloser.episodeDialog(playerState, getEpisodePlayableUrl, enabled, onContinue, onCancel, composer, changedFlags);
        return Unit.INSTANCE;
    }
}

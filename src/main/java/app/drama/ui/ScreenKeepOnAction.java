package app.drama.ui;

import android.view.View;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.exoplayer.ExoPlayer;

public final class ScreenKeepOnAction implements DisposableEffectResult {
    public final View view;
    public final boolean keepScreenOn;

    public ScreenKeepOnAction(View view, boolean keepScreenOn) {
        this.view = view;
        this.keepScreenOn = keepScreenOn;
    }

    @Override
    public final void dispose() {
        // Sets the view flag first, so it is applied even when no player is stored.
        this.view.setKeepScreenOn(this.keepScreenOn);
        ExoPlayer player = PreviewPlayer.player;
        if (player != null) {
            player.release();
        }
        // Both static slots are cleared after release runs, so a second run finds no player and
        // skips the call.
        PreviewPlayer.player = null;
        PreviewPlayer.mediaUrl = null;
    }
}

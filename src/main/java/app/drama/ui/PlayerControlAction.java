package app.drama.ui;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import static java.lang.Math.*;

public final class PlayerControlAction implements Function0<Unit> {
    public final int kind;
    public final Function0 action;
    public final ExoPlayer player;

    /**
     * kind selects the branch in invoke, and action runs before the player is touched in every
     * branch.
     */
    public PlayerControlAction(Function0 action, ExoPlayer player, int kind) {
        this.kind = kind;
        this.action = action;
        this.player = player;
    }

    // kind 0 seeks back 10 s, kind 1 toggles play/pause, any other kind seeks forward 10 s
    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        Function0 function0 = this.action;
        switch (this.kind) {
            case 0: {
                function0.invoke();
                // The player may actually be any ExoPlayer; its public seekTo keeps to the current
                // media item, and the position never goes below 0.
                ExoPlayer exoPlayer = this.player;
                exoPlayer.seekTo(max(exoPlayer.getCurrentPosition() - 10000L, 0L));
                return unit;
            }
            case 1: {
                function0.invoke();
                ExoPlayer exoPlayer = this.player;
                // State 3 is ExoPlayer's READY state. The player pauses only when it is ready, set
                // to play and not suppressed; a suppressed ready player is told to play instead.
                if (exoPlayer.getPlaybackState() == Player.STATE_READY && exoPlayer.getPlayWhenReady()) {
                    // (The player verifies the application thread itself.)
                    if (exoPlayer.getPlaybackSuppressionReason() == 0) {
                        exoPlayer.setPlayWhenReady(false);
                    } else {
                        exoPlayer.setPlayWhenReady(true);
                    }
                } else {
                    exoPlayer.setPlayWhenReady(true);
                }
                return unit;
            }
            default: {
                function0.invoke();
                ExoPlayer exoPlayer = this.player;
                // At 55000 ms this gives 65000. When the duration is zero or negative, the target
                // itself is passed as the second bound.
                long target = exoPlayer.getCurrentPosition() + 10000L;
                exoPlayer.seekTo(min(target, exoPlayer.getDuration() > 0L ? exoPlayer.getDuration() : target));
                return unit;
            }
        }
    }
}

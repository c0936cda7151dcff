package app.drama.ui;

import androidx.media3.exoplayer.ExoPlayer;

import function.Function0;
import lang.Unit;
import playback.PlayerImpl;

public final class PlayerControlAction implements Function0 {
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
    @Override // function.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function0 function0 = this.action;
        switch (this.kind) {
            case 0: {
                function0.invoke();
                // The player must actually be a PlayerImpl; any other ExoPlayer makes this cast
                // throw.
                PlayerImpl exoPlayer = (PlayerImpl) this.player;
                exoPlayer.seekTo(5, com.google.android.gms.internal.measurement.u1_2.n(exoPlayer.getCurrentPosition() - 10000L));
                return unit;
            }
            case 1: {
                function0.invoke();
                PlayerImpl exoPlayer = (PlayerImpl) this.player;
                // State 3 is ExoPlayer's READY state. The player pauses only when it is ready, set
                // to play and not suppressed; a suppressed ready player is told to play instead.
                if (exoPlayer.getPlaybackState() == 3 && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.verifyApplicationThread();
                    if (exoPlayer.playbackInfo.playbackSuppressionReason == 0) {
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
                PlayerImpl exoPlayer = (PlayerImpl) this.player;
                // At 55000 ms this gives 65000. When the duration is zero or negative, the target
                // itself is passed as the second bound.
                long target = exoPlayer.getCurrentPosition() + 10000L;
                exoPlayer.seekTo(5, com.google.android.gms.internal.measurement.u1_2.p(target, exoPlayer.getDuration() > 0L ? exoPlayer.getDuration() : target));
                return unit;
            }
        }
    }
}

/*
 * Static helpers that Java code on the player screen can call on Compose state holders. One
 * derives the buffering flag from the player's playback state, and the others set and read panel
 * flags.
 */
package app.drama.ui

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

/**
 * The player screen's state helpers: the buffering flag read from the player, and the flags of its
 * panels, which are plain reads and writes of their state.
 */
object PlayerHelper {
    /** The spinner shows while the player loads its media. */
    @JvmStatic
    fun updateBufferingState(player: Player, state: MutableState<Boolean>) {
        // Any state other than STATE_BUFFERING, such as ready, idle or ended, clears the flag. The
        // flag changes only when this is called and does not follow the player by itself.
        state.value = player.playbackState == Player.STATE_BUFFERING
    }

    /** Sets one of the panel flags (controls, subtitle menu, episode sheet). */
    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    @JvmStatic
    fun isSet(state: MutableState<Boolean>): Boolean = state.value
}

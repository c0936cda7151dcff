/*
 * Saves playback progress: after a first 10-second wait, every 10 seconds it copies the player's
 * position in milliseconds into resumePosition and then calls onTick.
 */
package app.drama.ui

import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

class PlaybackHeartbeat(
    private val enabled: Boolean,
    private val active: Boolean,
    private val player: ExoPlayer,
    private val onTick: () -> Unit,
    private val resumePosition: MutableLongState,
) {
    suspend fun run() {
        // Returns at once unless enabled and active both hold; enabled is fixed, so the loop ends
        // only by cancellation.
        if (!enabled || !active || !enabled) return
        delay(10_000)
        while (enabled) {
            val position = player.currentPosition.coerceAtLeast(0)
            // Results at or below 500 leave the previous resume position in place.
            if (position > 500) resumePosition.longValue = position
            onTick()
            if (!enabled) break
            delay(10_000)
        }
    }
}

package app.drama.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

@Composable
internal fun PositionPoller(
    active: Boolean,
    player: ExoPlayer,
    positionCallback: (Long) -> Unit,
    seekingState: MutableState<Boolean>,
    positionState: MutableLongState,
    bufferedState: MutableLongState,
    bufferingState: MutableState<Boolean>,
) {
    // The loop runs only if active was true at launch. A change restarts the effect, so
    // turning it off ends the loop.
    LaunchedEffect(active) {
        var tickCount = 0
        while (active) {
            if (!seekingState.value) {
                positionState.longValue = player.currentPosition
                val buffered = player.bufferedPosition
                // The buffered value keeps its last positive reading rather than dropping to 0.
                if (buffered > 0) bufferedState.longValue = buffered
                // Also save position every 2 seconds
                tickCount++
                if (tickCount % 10 == 0) positionCallback(positionState.longValue)
            }
            // Update buffering state every tick (200ms)
            PlayerHelper.updateBufferingState(player, bufferingState)
            delay(200L)
        }
    }

}

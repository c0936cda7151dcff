package app.drama.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

@Composable
internal fun PositionPoller(
    cacheEnabled: Boolean,
    player: ExoPlayer,
    positionCallback: (Long) -> Unit,
    pausedState: MutableState<Boolean>,
    positionState: MutableLongState,
    bufferedState: MutableLongState,
    flagState: MutableState<Boolean>,
) {
    // The loop runs only if cacheEnabled was true at launch. A change restarts the effect, so
    // turning it off ends the loop.
    LaunchedEffect(cacheEnabled) {
        var tickCount = 0
        while (cacheEnabled) {
            if (!pausedState.value) {
                positionState.longValue = player.currentPosition
                val buffered = player.bufferedPosition
                // The buffered value keeps its last positive reading rather than dropping to 0.
                if (buffered > 0) bufferedState.longValue = buffered
                // Also save position every 2 seconds
                tickCount++
                if (tickCount % 10 == 0) positionCallback(positionState.longValue)
            }
            // Update buffering state every tick (200ms)
            PlayerHelper.updateBufferingState(player, flagState)
            delay(200L)
        }
    }

}

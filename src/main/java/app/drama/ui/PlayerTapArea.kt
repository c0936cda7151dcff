/*
 * A Box that turns taps on the player into callbacks. A single tap calls onTap. A double tap first
 * seeks the player back or forward, depending on the tapped half, and then calls onDoubleTap.
 */
package app.drama.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.media3.exoplayer.ExoPlayer

@Composable
internal fun PlayerTapArea(
    onDoubleTap: () -> Unit,
    player: ExoPlayer,
    onTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.pointerInput(player) {
            // Because a double-tap handler is set, a single tap is reported only after the
            // double-tap timeout passes without a second tap.
            detectTapGestures(
                // Double tap seeks in the direction of the tapped half
                onDoubleTap = { offset ->
                    if (offset.x < size.width / 2f) {
                        // size is the Box's size in pixels. A tap left of the middle seeks back,
                        // and a tap exactly at the middle or to its right seeks forward.
                        player.seekBack()
                    } else {
                        player.seekForward()
                    }
                    onDoubleTap()
                },
                onTap = { onTap() },
            )
        },
    )

}

package app.drama.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.media3.exoplayer.ExoPlayer
import com.google.android.gms.internal.measurement.w1_2
import kotlinx.coroutines.flow.first

class SearchKeyReset(
    private val enabled: Boolean,
    private val selectedId: String?,
    private val context: Context,
    private val keyState: MutableState<String?>,
    private val player: ExoPlayer,
) {
    suspend fun run() {
        if (!enabled) return
        // Stops and clears the preview player and its stream when the key is blank or equals that stream.
        if (keyState.value.isNullOrBlank() || keyState.value == PreviewPlayer.mediaUrl) {
            PreviewPlayer.player?.stop()
            PreviewPlayer.player = null
            PreviewPlayer.mediaUrl = null
        }
        // A blank id, or one equal to the current key, has nothing to hand over.
        if (selectedId.isNullOrBlank() || selectedId == keyState.value) return
        // Waits for the player before handing over the new id.
        snapshotFlow { player.isPlaying }.first { it }
        // Reached once isPlaying is true, at once if it already is; if it never turns true, this
        // call never happens.
        w1_2.x(context, selectedId)
    }
}

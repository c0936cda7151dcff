/*
 * Preview playback for feed pages through one process-wide ExoPlayer held in PreviewPlayer. Each
 * ShortVideoPlayer owns a DisposableEffect keyed on url, isActive and loop. The active page
 * creates the player on first use, loads its url only when PreviewPlayer.mediaUrl differs,
 * attaches a listener and plays; disposal detaches the listener and pauses. mediaUrl is how pages
 * agree on what is loaded, so a page returning to a url that is still loaded resumes it rather
 * than restarting it.
 */
package app.drama.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * The one preview player the feed shares and the stream it holds; the feed screen releases it when
 * it leaves (ScreenKeepOnAction).
 */
object PreviewPlayer {
    /**
     * Built by the first active page with that page's context; this file only pauses it.
     */
    @JvmField var player: ExoPlayer? = null
    /**
     * The url currently set on player. null forces the next active page to load its stream again.
     */
    @JvmField var mediaUrl: String? = null
}

/**
 * A short preview of [url] in the shared [PreviewPlayer]: the active page plays it, from the start
 * when the stream is new, and pauses it when it stops being active. The end calls [onCompleted]
 * (with [loop] the stream starts again instead), an unplayable stream calls [onError]. [nextUrl]
 * is the stream the next page will play. With [showControls], previous/next buttons show.
 */
@Composable
fun ShortVideoPlayer(
    url: String,
    isActive: Boolean,
    nextUrl: String?,
    showControls: Boolean,
    hasPrevious: Boolean,
    hasNext: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onCompleted: () -> Unit,
    onError: () -> Unit,
    loop: Boolean,
) {
    val context = LocalContext.current
    // rememberUpdatedState lets the listener call the latest callbacks, so new lambdas from the
    // caller don't restart the effect.
    val completed by rememberUpdatedState(onCompleted)
    val failed by rememberUpdatedState(onError)
    DisposableEffect(url, isActive, loop) {
        // An inactive page leaves the shared player alone; its earlier active run already paused
        // the player on disposal.
        if (!isActive) return@DisposableEffect onDispose { }
        val player = PreviewPlayer.player ?: ExoPlayer.Builder(context).build().also { PreviewPlayer.player = it }
        // Example: page A plays stream a, then page B sets mediaUrl to b. Swiping back to A finds
        // b, so a is loaded again and starts from the beginning.
        if (PreviewPlayer.mediaUrl != url) {
            player.setMediaItem(MediaItem.fromUri(url))
            player.prepare()
            PreviewPlayer.mediaUrl = url
        }
        // This is set on every run, since another page may have left the opposite repeat mode.
        player.repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) completed()
            }

            override fun onPlayerError(error: PlaybackException) {
                // The next time this stream shows, it is loaded again.
                PreviewPlayer.mediaUrl = null
                failed()
            }
        }
        player.addListener(listener)
        player.play()
        // Pausing rather than releasing keeps the same player for the next active page.
        onDispose {
            player.removeListener(listener)
            player.pause()
        }
    }
    // No video surface on this host: the picture area stays black.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        if (showControls) {
            Row(Modifier.align(Alignment.Center)) {
                IconButton(onClick = onPrevious, enabled = hasPrevious) {
                    Icon(Icons.Filled.SkipPrevious, contentDescription = "Previous", tint = Color.White)
                }
                IconButton(onClick = onNext, enabled = hasNext) {
                    Icon(Icons.Filled.SkipNext, contentDescription = "Next", tint = Color.White)
                }
            }
        }
    }
}

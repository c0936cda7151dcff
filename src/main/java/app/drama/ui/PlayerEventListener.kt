/*
 * Bridges ExoPlayer callbacks into Compose state. Playback state changes refresh buffering and
 * duration, play and pause changes report position, and errors drive a bounded recovery. On a
 * retryable error the listener saves the resume position and evicts the failing URL from the
 * playback cache. It then either switches to the next candidate stream URL or asks for the next
 * episode. retryCountState is shared by both recovery paths, and nothing here resets it.
 */
package app.drama.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.tellato.freereels.data.DramaProvider
import app.drama.ui.PlayerHelper.updateBufferingState
import app.playback.PlaybackCacheHolder
import java.io.EOFException
import java.io.IOException

class PlayerEventListener(
    private val player: ExoPlayer,
    private val onEnded: () -> Unit,
    private val bufferingState: MutableState<Boolean>,
    private val durationState: MutableLongState,
    private val onProgress: (Long) -> Unit,
    private val isPlayingState: MutableState<Boolean>,
    private val autoAdvance: Boolean,
    private val context: Context,
    private val streamUrlState: MutableState<String>,
    private val candidateIndexState: MutableState<Int>,
    private val candidateListState: MutableState<List<String>>,
    private val dramaIdState: MutableState<String?>,
    private val onNextEpisode: () -> Unit,
    private val retryCountState: MutableIntState,
    private val resumePositionState: MutableLongState,
    private val nextIndexState: MutableIntState,
    private val currentUrlState: MutableState<String>
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // Buffering is recomputed from the player itself on each callback rather than from the
        // state argument.
        updateBufferingState(player, bufferingState)
        val playerReached = player.duration
        // Only a positive reading replaces durationState, so a zero or negative one (unknown) keeps
        // the last stored value.
        if (playerReached > 0) durationState.longValue = playerReached
        // 4 is the ended state
        if (state == Player.STATE_ENDED) onEnded()
    }

    override fun onPlayerError(error: PlaybackException) {
        updateBufferingState(player, bufferingState)
        // Automatic recovery stops after four attempts
        if (!autoAdvance || retryCountState.intValue >= 4) return

        // A non-retryable error leaves the retry count, the resume position and the cache
        // untouched.
        if (!isRetryableError(error)) return

        val position = player.currentPosition.coerceAtLeast(0)
        // Positions of 500 ms or less are not stored, so the previous resume position stays. For
        // example, 320 is ignored while 4200 is saved.
        if (position > 500L) resumePositionState.longValue = position

        PlaybackCacheHolder.removeFromCache(context, streamUrlState.value)

        // On the last candidate nextIndex equals candidates.size, so the else branch runs.
        val nextIndex = candidateIndexState.value + 1
        val candidates = candidateListState.value
        val dramaId = dramaIdState.value
        // A null drama id gives a null provider, which sends the error to the next-episode branch.
        val provider = dramaId?.let { DramaProvider.fromBookId(it) }
        val isRush = provider == DramaProvider.RUSH_DRAMA

        // Only RUSH_DRAMA ids with a candidate left switch URLs. For example, index 1 of 3
        // candidates moves to candidates[2].
        if (isRush && nextIndex < candidates.size) {
            retryCountState.intValue += 1
            // candidateIndexState is not changed here; the new index is written only to
            // nextIndexState.
            nextIndexState.intValue = nextIndex
            currentUrlState.value = candidates[nextIndex]
        } else {
            // Moving to the next episode also counts toward the retry limit, so both branches
            // share one budget.
            retryCountState.intValue += 1
            onNextEpisode()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlayingState.value = isPlaying
        updateBufferingState(player, bufferingState)
        // Any stop or pause reports the current position through onProgress.
        if (!isPlaying) {
            val position = player.currentPosition.coerceAtLeast(0)
            onProgress(position)
        }
    }

    // An EOF anywhere in the cause chain, a listed error code or an I/O cause allows a retry
    private fun isRetryableError(error: PlaybackException): Boolean {
        // The cause chain is walked first, so an EOF at any depth makes the error retryable
        // whatever its code.
        var cause: Throwable? = error.cause
        while (cause != null) {
            if (cause is EOFException) return true
            cause = cause.cause
        }
        return when (error.errorCode) {
            PlaybackException.ERROR_CODE_TIMEOUT,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
            PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> true
            else -> error.cause is IOException
        }
    }
}

/*
 * Loads the URL in urlState into the shared ExoPlayer when active, with an optional subtitle
 * track, and starts playback at a chosen resume point; when inactive it pauses and hands the final
 * position to positionCallback. The caller-owned state holders are shared: resumeMsState is
 * consumed once and cleared, and the elapsed, buffered and buffering values are reset before each
 * load. Subtitle text is written to a cache file named by its hash, so identical text reuses the
 * same file. Track selection is changed only when subtitle text is present.
 */
package app.drama.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.core.net.toUri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaItem.SubtitleConfiguration
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import app.playback.PlaybackCacheHolder
import com.tellato.freereels.data.NartoStreamPolicy
import com.tellato.freereels.data.RushStreamPolicy
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

@Composable
internal fun PlaybackSetup(
    subtitleSrt: String?,
    active: Boolean,
    player: ExoPlayer,
    context: Context,
    positionCallback: (Long) -> Unit,
    subtitlesEnabled: Boolean,
    resumeMsState: MutableLongState,
    urlState: MutableState<String>,
    elapsedMsState: MutableLongState,
    bufferedMsState: MutableLongState,
    bufferingState: MutableState<Boolean>,
) {
    // Runs again whenever the URL, subtitle text, subtitle switch or active flag changes, so each
    // change rebuilds the media item from scratch.
    LaunchedEffect(urlState.value, subtitleSrt, subtitlesEnabled, active) {
        // With subtitles switched off this is null, so the item is built without a subtitle track
        // even when text exists.
        val effectiveSubtitle = subtitleSrt?.takeIf { subtitlesEnabled }
        if (active) {
            val storedResumeMs = resumeMsState.longValue
            val restoreMs = storedResumeMs
            // Cleared right after reading, so a later rerun, such as toggling subtitles, does not
            // jump back to the stored point and falls to the current-position rule instead.
            resumeMsState.longValue = 0L
            // Null when the timeline is empty or the current item has no local configuration.
            val currentUri = player.currentTimeline
                .let { timeline ->
                    if (timeline.isEmpty) {
                        null
                    } else {
                        timeline.getWindow(player.currentMediaItemIndex, Timeline.Window()).mediaItem
                    }
                }
                ?.localConfiguration
                ?.uri
                ?.toString()
            // Example: stored 5000 resumes at 5000; stored 800 is ignored, and if the same URL is
            // already loaded playback keeps its current position, otherwise it starts at 0.
            val resumePos = when {
                storedResumeMs > 1_000L -> restoreMs
                currentUri == urlState.value -> player.currentPosition
                else -> 0L
            }
            elapsedMsState.longValue = resumePos
            bufferedMsState.longValue = 0L
            bufferingState.value = true
            // Removes any cached data for this URL before loading, so a bypassed stream is fetched
            // again.
            if (NartoStreamPolicy.shouldBypassPlaybackCache(urlState.value)) {
                PlaybackCacheHolder.removeFromCache(context, urlState.value)
            }
            val videoUrl = urlState.value
            // Trimming turns whitespace-only text into an empty string, which takes the plain
            // branch below.
            val subtitleText = effectiveSubtitle?.trim().orEmpty()
            val mediaItem = if (subtitleText.isBlank()) {
                // Marks the item as HLS when either policy says so; otherwise the MIME type is
                // left unset.
                val mimeType = if (NartoStreamPolicy.isHlsLikeUrl(videoUrl) || RushStreamPolicy.isHlsLikeSource(videoUrl)) "application/x-mpegURL" else null
                MediaItem.Builder()
                    .setUri(videoUrl.toUri())
                    .setMimeType(mimeType)
                    .build()
            } else {
                // The test runs on the trimmed text, so a WEBVTT header after leading blank lines
                // is still detected.
                val subtitleExtension = if (subtitleText.startsWith("WEBVTT")) "vtt" else "srt"
                val subtitleMimeType = if (subtitleText.startsWith("WEBVTT")) MimeTypes.TEXT_VTT else MimeTypes.APPLICATION_SUBRIP
                val cacheDir = context.cacheDir
                // Each digest byte becomes two hex characters, 40 in all, and only the first 16
                // are kept, so the same text always yields the same file name.
                val fileName = "sub_${MessageDigest.getInstance("SHA-1").digest(subtitleText.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }.take(16)}.$subtitleExtension"
                val subFile = File(cacheDir, fileName)
                // Rewrites the file only when it is missing or its contents differ, so a reused
                // name never points at stale text.
                if (!subFile.exists() || subFile.readText(Charsets.UTF_8) != subtitleText) {
                    FileOutputStream(subFile).use { it.write(subtitleText.toByteArray(Charsets.UTF_8)) }
                }
                // The track is always tagged en and English and marked default, matching the
                // preferred language set below.
                val cleanSub = SubtitleConfiguration.Builder(subFile.toUri())
                    .setMimeType(subtitleMimeType)
                    .setLanguage("en")
                    .setLabel("English")
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                    .build()
                val mimeType = if (NartoStreamPolicy.isHlsLikeUrl(videoUrl) || RushStreamPolicy.isHlsLikeSource(videoUrl)) "application/x-mpegURL" else null
                MediaItem.Builder()
                    .setUri(videoUrl.toUri())
                    .setMimeType(mimeType)
                    .setSubtitleConfigurations(listOf(cleanSub))
                    .build()
            }
            player.setMediaItem(mediaItem, resumePos)
            // Text tracks are enabled only here; when there is no subtitle the previous track
            // selection parameters stay as they were.
            if (!effectiveSubtitle.isNullOrBlank()) {
                val params = player.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                    .setPreferredTextLanguage("en")
                    .setSelectUndeterminedTextLanguage(true)
                    .build()
                player.trackSelectionParameters = params
            }
            player.prepare()
            player.playWhenReady = true
            player.play()
        } else {
            // When not active, playback pauses. The position is reported and the player stopped
            // only if an item is loaded and the player is not idle.
            player.playWhenReady = false
            if (player.currentTimeline.windowCount > 0 &&
                player.playbackState != Player.STATE_IDLE
            ) {
                // Read before stop so that the callback receives the position at which playback
                // paused.
                val finalPos = player.currentPosition
                positionCallback(finalPos)
                player.stop()
            }
        }
    }

}

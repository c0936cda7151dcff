/*
 * Lets the episode sheet use the download status and download button content objects as ordinary
 * composables: each wrapper builds the object from its arguments and runs it with the current
 * composer.
 */
package app.drama.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.playback.DownloadEntry
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.VideoPath

/** An episode's download status in the episode sheet (DownloadStatusContent mode 1). */
@Composable
fun EpisodeDownloadStatus(entry: DownloadEntry) {
    // A changed-flags value of 0 marks no argument as known to be unchanged, so the content
    // compares its arguments itself.
    DownloadStatusContent(entry, 1).invoke(currentComposer, 0)
}

/**
 * An episode's download button in the episode sheet (DownloadButtonContent): starts its download
 * (after an interstitial), or removes it once queued, running or done.
 */
@Composable
fun EpisodeDownloadAction(
    index: Int,
    context: Context,
    drama: Drama,
    episode: Episode,
    videoPath: VideoPath?,
    prepare: () -> Unit,
    onAdShown: () -> Unit,
    bookId: String,
    episodes: List<Any>,
    entry: DownloadEntry,
) {
    // The object is built anew on each composition, not remembered.
    DownloadButtonContent(index, context, drama, episode, videoPath, prepare, onAdShown, bookId, episodes, entry).invoke(currentComposer, 0)
}

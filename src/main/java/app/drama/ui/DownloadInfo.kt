package app.drama.ui

import android.content.Context
import androidx.compose.runtime.Composable
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.VideoPath

/**
 * An episode's download entry, by its content id (EpisodeUrlResolver.contentId). The issue
 * "Offline downloads" makes it the entry of app.playback (DownloadEntry, with status and progress).
 */
data class DownloadInfo(val contentId: String)

/** Shows nothing yet: an episode's download status comes with the issue "Offline downloads". */
@Composable
fun EpisodeDownloadStatus(entry: DownloadInfo) {
}

/**
 * Shows nothing yet: an episode's download button (EpisodeScreenContent, ShowEpisodeAction) comes
 * with the issue "Offline downloads".
 */
@Composable
fun EpisodeDownloadAction(
    index: Int,
    context: Context,
    drama: Drama,
    episode: Episode,
    videoPath: VideoPath?,
    onClick: () -> Unit,
    onPlay: () -> Unit,
    bookId: String,
    episodes: List<Any>,
    entry: DownloadInfo,
) {
}

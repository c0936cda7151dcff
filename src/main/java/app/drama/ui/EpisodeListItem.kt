package app.drama.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.EpisodeUrlResolver
import com.tellato.freereels.data.VideoPath
import app.playback.DownloadEntry

@Composable
fun EpisodeListItem(
    episodes: List<Episode>,
    selectedIndex: Int,
    cover: String,
    bookId: String,
    onSelect: (Int) -> Unit,
    downloads: MutableState<Map<String, DownloadEntry>>,
    context: Context,
    prepare: () -> Unit,
    drama: Drama,
    allEpisodes: List<Any>,
    videoPath: VideoPath?,
    onAdShown: () -> Unit,
    index: Int,
) {
    // index must be within episodes, or this throws.
    val episode = episodes[index]
    val isSelected = selectedIndex == index
    // The episode's own cover is used first, then the series cover, else null.
    val displayCover =
        episode.getDisplayCover()?.takeIf { it.isNotBlank() } ?: cover.takeIf { it.isNotBlank() }

    // Download state is keyed by a content id built from bookId and index. An untracked episode
    // gets a default DownloadEntry carrying only that id.
    val episodeId = EpisodeUrlResolver.contentId(bookId, index)
    val downloadEntry =
        downloads.value[episodeId] ?: DownloadEntry(contentId = episodeId)

    // A row click only selects the episode. prepare and onAdShown are passed to the trailing action.
    ListItem(
        headlineContent = { EpisodeHeadline(index, isSelected) },
        modifier = Modifier.clickable { onSelect(index) },
        supportingContent = { EpisodeDownloadStatus(downloadEntry) },
        leadingContent = { EpisodeThumbnail(displayCover, index, isSelected) },
        trailingContent = {
            EpisodeDownloadAction(index, context, drama, episode, videoPath, prepare, onAdShown, bookId, allEpisodes, downloadEntry)
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

/*
 * Draws one item of a lazy list in one of three ways, chosen by caseIndex: a category filter chip,
 * a summary card for an offline drama group, or a row for a single offline episode. The list and
 * index pick the item, and the other three untyped slots are cast per case into the state and
 * callbacks that item needs.
 */
package app.drama.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.drama.DramaViewModel
import app.drama.downloads.DownloadGroupContent
import app.playback.DownloadEntry
import app.playback.DownloadStatus
import com.tellato.freereels.data.CategoryFilterGroup
import com.tellato.freereels.data.OfflineEpisode

class EpisodeItemLambda(
    val items: List<Any>,
    val extra: Any,
    val handler: Any,
    val group: Any,
    val caseIndex: Int,
) {
    @Composable
    fun invoke(scope: Any, index: Int) {
        when (caseIndex) {
            0 -> {
                val label = items[index] as String
                val category = extra as String
                // Matching ignores case, so a chip labelled "Drama" is selected when the category
                // is "drama".
                val selected = category.equals(
                    label,
                    ignoreCase = true
                )
                val viewModel = handler as DramaViewModel
                val filterGroup = group as CategoryFilterGroup
                FilterChip(label, selected) {
                    onSelectLegacyCategory(viewModel, filterGroup, label)
                }
            }

            1 -> {
                val dramaGroup = items[index] as OfflineDramaGroup
                val downloads = (handler as MutableState<*>).value as Map<String, DownloadEntry>
                // Episodes without a known download status count as completed
                val completedCount = dramaGroup.episodes.count { ep ->
                    val entry = downloads[ep.contentId]
                    entry?.status == DownloadStatus.COMPLETED || entry?.status == null
                }
                // Whether the group is fully done is left to hasAllEpisodes with the completed
                // count; for example, three episodes with one in progress and two with no entry
                // give completedCount 2.
                val allDone = dramaGroup.hasAllEpisodes(completedCount)
                val selectedGroup = group as MutableState<OfflineDramaGroup?>
                val context = extra as Context
                // Delete only records this group in the selected-group state and removes nothing
                // itself; continue-watching passes that same state on to continueOfflineDrama.
                DownloadGroupContent(
                    group = dramaGroup,
                    completedCount = completedCount,
                    allDone = allDone,
                    onDeleteDrama = { selectedGroup.value = dramaGroup },
                    onContinueWatching = { continueOfflineDrama(context, dramaGroup, selectedGroup) },
                )
            }

            else -> {
                val episode = items[index] as OfflineEpisode
                val entry = (extra as Map<String, DownloadEntry>)[episode.contentId]
                // Only a missing entry or a completed one makes the episode playable here, so an
                // entry whose status is null does not.
                val canPlay = entry?.status == DownloadStatus.COMPLETED || entry == null
                val onEpisodeClick = handler as (OfflineEpisode) -> Unit
                val onDeleteEpisode = group as (OfflineEpisode) -> Unit
                // The row's click is disabled while canPlay is false, so unfinished downloads
                // cannot be opened, but the delete button stays active.
                ListItem(
                    headlineContent = { OfflineEpisodeTitle(episode) },
                    modifier = Modifier.clickable(enabled = canPlay) { onEpisodeClick.invoke(episode) },
                    supportingContent = { DownloadStatusContent(entry, 0).invoke(currentComposer, 0) },
                    leadingContent = { PlayableIcon(canPlay) },
                    trailingContent = { DeleteEpisodeButton { onDeleteEpisode.invoke(episode) } },
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent),
                )
            }
        }
    }
}

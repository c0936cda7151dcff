/*
 * Builds the downloads part of a lazy grid and the sheet for one drama's saved episodes.
 * rememberOfflineDownloads reads the saved episodes and download statuses as state, groups the
 * episodes by bookId, and wraps the groups with a remembered selection holder. items adds a title
 * and one row per group. OfflineGroupSheet shows the selected group. The groups list is a snapshot
 * taken when rememberOfflineDownloads runs, while entries and selectedGroup stay live holders. The
 * rows and the sheet share the selection holder, and the sheet clears it on dismiss and on play.
 */
package app.drama.ui

import android.content.Context
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.drama.download.DownloadTracker
import app.offline.showOfflineGroup
import app.playback.DownloadEntry
import app.playback.OfflineDownloadManager
import com.tellato.freereels.data.OfflineEpisode
import kotlinx.coroutines.CoroutineScope

/**
 * The List tab's downloads: the saved episodes grouped per drama (newest first), their download
 * entries, and the drama whose episodes are open.
 */
internal class OfflineDownloads(
    val groups: List<OfflineDramaGroup>,
    val entries: MutableState<Map<String, DownloadEntry>>,
    val selectedGroup: MutableState<OfflineDramaGroup?>,
    val context: Context,
) {
    /** One row per drama under a "Downloads" title (EpisodeItemLambda kind 1). */
    fun items(scope: LazyGridScope) {
        // With no saved episodes no title is added either, so the section takes no grid space.
        if (groups.isEmpty()) return
        scope.item(span = { GridItemSpan(maxLineSpan) }) { SectionTitle("Downloads", null) }
        // Each row spans the full line. Its key comes from LazyItemMapper(27) applied to the
        // group, and lazy grid keys must differ across items, so no two groups may map to the same
        // key.
        scope.items(groups.size, { LazyItemMapper(27)(groups[it]) }, { GridItemSpan(maxLineSpan) }) { index ->
            EpisodeItemLambda(groups, context, entries, selectedGroup, 1).invoke(this, index)
        }
    }
}

@Composable
internal fun rememberOfflineDownloads(context: Context): OfflineDownloads {
    val episodes = OfflineDownloadManager.episodes.asMutableState()
    val entries = DownloadTracker.statuses.asMutableState()
    // remember keeps the selection across recompositions, and it starts with no drama open.
    val selectedGroup = remember { mutableStateOf<OfflineDramaGroup?>(null) }
    // For each drama, the name, cover and chapter count come from the first saved episode that has
    // them, and the episodes are ordered by index. Groups are then ordered newest first by
    // latestSavedAtMs. For example, saved episodes of books A, B, A give two groups, with A
    // holding its two episodes in index order.
    val groups = episodes.value.groupBy { it.bookId }.map { (bookId, saved) ->
        OfflineDramaGroup(bookId, saved.firstNotNullOfOrNull { it.bookName }, saved.firstNotNullOfOrNull { it.cover },
            saved.sortedBy { it.episodeIndex }, saved.firstNotNullOfOrNull { it.chapterCount })
    }.sortedByDescending { it.latestSavedAtMs() }
    return OfflineDownloads(groups, entries, selectedGroup, context)
}

/**
 * The open drama's episodes over the tab (showOfflineGroup): play one offline or delete it. It
 * closes once the drama has none left (ClearPlayerStateJob).
 */
@Composable
internal fun OfflineGroupSheet(downloads: OfflineDownloads) {
    // The open drama is looked up by bookId among the fresh groups rather than taken from the
    // stored group, so the sheet shows the current episodes. Once the drama's last episode is
    // removed, the lookup yields null.
    val open = downloads.groups.firstOrNull { it.bookId == downloads.selectedGroup.value?.bookId }
    // Keyed on the looked-up group, the effect restarts whenever that group changes, including
    // when it turns null.
    LaunchedEffect(open, block = ClearPlayerStateJob(open, downloads.selectedGroup, null) as suspend CoroutineScope.() -> Unit)
    // While no group matches the selection, no sheet is drawn at all.
    open ?: return
    showOfflineGroup(
        open,
        downloads.entries.value,
        { downloads.selectedGroup.value = null },
        { playOfflineEpisode(downloads.context, it as OfflineEpisode, downloads.selectedGroup) },
        { OfflineDownloadManager.removeEpisode(downloads.context, (it as OfflineEpisode).contentId) },
    )
}

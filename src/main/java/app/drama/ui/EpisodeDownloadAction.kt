/*
 * Queues an offline download for one episode when invoked. It first runs the prepare callback and
 * works out the chapter count. It then resolves the video URL and returns early if a download for
 * that content id already exists and has not failed. Otherwise it stores the episode's offline
 * metadata and refreshes the tracker. Finally it prepares a Media3 DownloadHelper whose callback
 * receives the episode data, and marks the content id as queued in DownloadTracker.statuses.
 */
package app.drama.ui

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper

import app.playback.DownloadEntry
import app.playback.DownloadStatus
import app.drama.download.DownloadTracker
import app.drama.download.DownloadUtil
import app.drama.offline.EpisodeDownloadCallback
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.EpisodeUrlResolver
import com.tellato.freereels.data.OfflineEpisode
import com.tellato.freereels.data.OfflineEpisodeStore
import com.tellato.freereels.data.VideoPath

class EpisodeDownloadAction(
    val prepare: Function0<Unit>,
    val episode: Episode,
    val episodeNumber: Int,
    val drama: Drama?,
    val episodes: List<Episode>,
    val context: Context,
    val dramaId: String,
    val videoPath: VideoPath?,
) : Function0<Unit> {
    override fun invoke() {
        prepare()
        // A positive drama count wins, otherwise the episodes list size is used. For example, a
        // count of 40 gives 40, while a count of 0 or a null drama with 12 episodes gives 12.
        val totalChapters = drama?.chapterCount?.let { count ->
            count.takeIf { it > 0 } ?: episodes.size
        } ?: episodes.size
        val dramaForDownload = drama?.copy(chapterCount = totalChapters)
            ?: Drama(bookId = dramaId, chapterCount = totalChapters)
        val downloadContext = context
        DownloadTracker.initialize(downloadContext)
        val appContext = downloadContext.getApplicationContext()
        // An unresolved URL ends the action before anything is stored or queued, although prepare
        // and DownloadTracker.initialize have already run by then.
        val videoUrl = EpisodeUrlResolver.resolve(episode, videoPath, dramaId) ?: return
        val index = episodeNumber
        val contentId = EpisodeUrlResolver.contentId(dramaId, index)
        val existingTask = DownloadUtil.downloadManager(appContext).downloadIndex.getDownload(contentId)
        // Only start when there is no download yet or it failed
        if (existingTask != null && existingTask.state != Download.STATE_FAILED) return
        val dramaNameForOffline = dramaForDownload.bookName
        val dramaCoverForOffline =
            dramaForDownload.displayCover?.takeIf { it.isNotBlank() }
                ?: episode.getDisplayCover()?.takeIf { it.isNotBlank() }
        val episodeTitleForOffline = episode.chapterId
        val totalChaptersForOffline =
            dramaForDownload.chapterCount?.takeIf { it > 0 }
        val offlineEpisode = OfflineEpisode(
            contentId = contentId,
            bookId = dramaId,
            bookName = dramaNameForOffline,
            cover = dramaCoverForOffline,
            episodeIndex = index,
            chapterId = episodeTitleForOffline,
            videoUrl = videoUrl,
            chapterCount = totalChaptersForOffline,
        )
        // The metadata is written and the tracker refreshed before the download helper is
        // prepared.
        OfflineEpisodeStore.upsert(
            context = appContext,
            episode = offlineEpisode,
        )
        DownloadTracker.refresh(appContext)
        // Media item for the episode URL
        val uri = Uri.parse(videoUrl)
        val mediaItem = MediaItem.fromUri(uri.toString())
        // Download helper for the media item; the callback receives the prepared result
        val renderersFactory = DefaultRenderersFactory(appContext)
        val dataSourceFactory = DownloadUtil.dataSourceFactory(appContext)
        val helper = DownloadHelper.forMediaItem(appContext, mediaItem, renderersFactory, dataSourceFactory)
        val callback = EpisodeDownloadCallback()
        callback.episode = offlineEpisode
        callback.contentId = contentId
        callback.context = appContext
        callback.url = videoUrl
        // DownloadHelper.prepare completes asynchronously and reports through the callback. As a
        // result, the queued status below is published before preparation finishes.
        helper.prepare(callback)
        val statuses = DownloadTracker.statuses
        val current = statuses.value
        // Builds a new map with contentId set to queued, replacing any earlier entry. Assigning a new
        // map to value, rather than changing the old one, publishes the update.
        statuses.value = current + (contentId to DownloadEntry(contentId, DownloadStatus.QUEUED))
    }
}

package app.drama.ui

import android.content.Context
import android.net.Uri

import app.playback.DownloadStatus
import app.drama.download.DownloadTracker
import app.drama.download.DownloadUtil
import app.drama.offline.EpisodeDownloadCallback
import app.drama.offline.NoOpRendererOutput
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.EpisodeUrlResolver
import com.tellato.freereels.data.OfflineEpisode
import com.tellato.freereels.data.OfflineEpisodeStore
import com.tellato.freereels.data.VideoPath

import java.util.Collections

class EpisodeDownloadAction(
    val prepare: Function0<Unit>,
    val episode: Episode,
    val episodeNumber: Int,
    val drama: Drama?,
    val episodes: List<Episode>,
    val context: Context,
    val dramaId: String,
    val videoPath: VideoPath,
) : Function0<Unit> {
    override fun invoke() {
        // prepare runs before any early return below, even when no download is started.
        prepare()
        // A positive chapterCount wins. A null or non-positive one falls back to the episode list,
        // e.g. chapterCount 0 with 40 episodes gives 40.
        val totalChapters = drama?.chapterCount?.let { count ->
            count.takeIf { it > 0 } ?: episodes.size
        } ?: episodes.size
        // With no drama, a bare Drama is built from dramaId, so the name and cover fields come
        // from its defaults.
        val dramaForDownload = drama?.copy(chapterCount = totalChapters)
            ?: Drama(id = dramaId, chapterCount = totalChapters)
        val downloadContext = context
        DownloadTracker.initialize(downloadContext)
        val appContext = downloadContext.getApplicationContext()
        // With no resolvable URL, nothing is stored or tracked.
        val videoUrl = EpisodeUrlResolver.resolve(episode, videoPath, dramaId) ?: return
        val idx = episodeNumber
        val cid = EpisodeUrlResolver.contentId(dramaId, idx)
        val existingTask = DownloadUtil.downloadManager(appContext).b.d(cid)
        // Only start when there is no download yet or its state is 4
        if (existingTask != null && existingTask.b != 4) return
        val dramaNameForOffline = dramaForDownload.bookName
        val dramaCoverForOffline =
            dramaForDownload.displayCover?.takeIf { it.isNotBlank() }
                ?: episode.displayCover.takeIf { it.isNotBlank() }
        val episodeTitleForOffline = episode.chapterId
        val totalChaptersForOffline =
            dramaForDownload.chapterCount?.takeIf { it > 0 }
        val offlineEpisode = OfflineEpisode(
            contentId = cid,
            dramaId = dramaId,
            dramaName = dramaNameForOffline,
            dramaCover = dramaCoverForOffline,
            episodeNumber = idx,
            episodeTitle = episodeTitleForOffline,
            videoUrl = videoUrl,
            totalChapters = totalChaptersForOffline,
        )
        // The offline record is written and the tracker refreshed before the download work is set
        // up.
        OfflineEpisodeStore.upsert(
            context = appContext,
            record = offlineEpisode,
        )
        DownloadTracker.refresh(appContext)
        // Media item for the episode URL
        val uri = Uri.parse(videoUrl)
        val clippingBuilder = D.a_2()
        val liveBuilder = R1.u_2()
        val requestMetadata = R1.x_2.a
        val localConfiguration = if (uri != null) {
            R1.w_2(uri, null, null, Collections.emptyList(), null, i5.d0_2.x, -9223372036854775807L)
        } else {
            null
        }
        val mediaItem = R1.A_2(
            "",
            R1.t_2(clippingBuilder),
            localConfiguration,
            R1.v_2(liveBuilder),
            R1.D_2.B,
            requestMetadata,
        )
        // Download helper for the media item; the callback receives the prepared result
        val renderersFactory = b2.n_2(appContext)
        val dataSourceFactory = DownloadUtil.dataSourceFactory(appContext)
        val contextParameters = q2.i_2(q2.h_2(appContext))
        val parametersBuilder = q2.h_2(contextParameters)
        parametersBuilder.s = true
        parametersBuilder.A = false
        val trackParameters = q2.i_2(parametersBuilder)
        val local = localConfiguration!!
        val mediaSource = if (U1.z_2.F(local.a, local.b) == 4) {
            null
        } else {
            n2.p_2(dataSourceFactory, v2.p_2.a).d(mediaItem)
        }
        val renderers = renderersFactory.a(
            U1.z_2.n(null),
            b2.l(0),
            b2.m_2(0),
            NoOpRendererOutput(2),
            NoOpRendererOutput(3),
        )
        val helper = l2.g_2(mediaItem, mediaSource, trackParameters, z3.p_2(renderers))
        val callback = EpisodeDownloadCallback()
        callback.episode = offlineEpisode
        callback.contentId = cid
        callback.context = appContext
        callback.url = videoUrl
        U1.o_2.i(helper.h == null)
        helper.h = callback
        // Without a media source the callback is posted to the helper's f handler instead of going
        // through l2.f_2.
        if (mediaSource != null) {
            helper.i = l2.f_2(mediaSource, helper)
        } else {
            helper.f.post(j1.j_2(3, helper, callback))
        }
        val statuses = DownloadTracker.statuses
        val current = statuses.value
        // Builds a new map with cid set to state 4, replacing any earlier entry. Assigning a new
        // map to value, rather than changing the old one, publishes the update.
        statuses.value = current + (cid to DownloadStatus(cid, 4))
    }
}

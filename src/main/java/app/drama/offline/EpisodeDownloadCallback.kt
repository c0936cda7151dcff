/*
 * Serves as the callback for DownloadHelper preparation. The caller must set context, contentId
 * and episode before preparation ends, since onPrepared reads them with non-null assertions.
 * onPrepared turns the episode into UTF-8 JSON as the request data, sends the request to the
 * download service, releases the helper and reloads the offline episodes.
 */
package app.drama.offline

import android.content.Context
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import app.playback.OfflineDownloadManager
import com.tellato.freereels.data.OfflineEpisode
import com.tellato.freereels.download.DramaDownloadService
import task.dispatch.TaskRunnable
import java.io.IOException

/**
 * Queues an episode's download once its stream is prepared, its record riding in the request as
 * JSON; when preparing fails, the plain request for its URL is queued instead (TaskRunnable kind 2).
 */
class EpisodeDownloadCallback : DownloadHelper.Callback {
    var episode: OfflineEpisode? = null
    var url: String? = null
    var contentId: String? = null
    var context: Context? = null

    override fun onPrepared(helper: DownloadHelper) {
        val context = context!!
        val data = OfflineDownloadManager.gson.toJson(episode).toByteArray(Charsets.UTF_8)
        DownloadService.sendAddDownload(context, DramaDownloadService::class.java, helper.getDownloadRequest(contentId!!, data), false)
        // Released only after the download request has been built from it.
        helper.release()
        OfflineDownloadManager.reloadEpisodes(context)
    }

    override fun onPrepareError(helper: DownloadHelper, e: IOException) = TaskRunnable(2, helper, e).run()
}

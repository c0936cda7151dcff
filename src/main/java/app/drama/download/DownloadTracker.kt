/*
 * Mirrors the download index into statuses, a map from request id to entry. initialize registers
 * one listener per manager, and each change or removal calls refresh. refresh rereads the whole
 * index on the calling thread and publishes a new map. While anything is queued or running, it
 * schedules itself on the main looper every 500 ms. At most one poll is pending, because each
 * refresh removes the previous one first.
 */
package app.drama.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import app.playback.DownloadEntry
import app.playback.DownloadStatus
import kotlinx.coroutines.flow.MutableStateFlow

/** Each episode's download entry by content id, kept up to date with the download manager. */
object DownloadTracker {
    val statuses = MutableStateFlow<Map<String, DownloadEntry>>(emptyMap())
    private var downloadManager: DownloadManager? = null
    private val handler = Handler(Looper.getMainLooper())
    private var poll: Runnable? = null

    /** Starts listening to the app's download manager. */
    fun initialize(context: Context) {
        val manager = DownloadUtil.downloadManager(context)
        // The same manager already has the listener, so repeat calls add no second one.
        if (downloadManager === manager) return
        downloadManager = manager
        manager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) = refresh(context)
            override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) = refresh(context)
        })
    }

    /** Reads every download's state and progress; while one is queued or running, again every half second. */
    fun refresh(context: Context) {
        val entries = HashMap<String, DownloadEntry>()
        DownloadUtil.downloadManager(context).downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) {
                val download = cursor.download
                entries[download.request.id] = DownloadEntry(download.request.id, status(download.state), download.percentDownloaded)
            }
        }
        statuses.value = entries
        // Dropping the pending poll first keeps a listener-triggered refresh from stacking a
        // second timer.
        poll?.let(handler::removeCallbacks)
        if (entries.values.any { it.status == DownloadStatus.QUEUED || it.status == DownloadStatus.DOWNLOADING }) {
            poll = Runnable { refresh(context) }.also { handler.postDelayed(it, 500) }
        }
    }

    private fun status(state: Int) = when (state) {
        // Stopped and restarting downloads count as queued, so they keep the poll going; e.g. one
        // stopped download alone keeps a refresh every half second.
        Download.STATE_QUEUED, Download.STATE_STOPPED, Download.STATE_RESTARTING -> DownloadStatus.QUEUED
        Download.STATE_DOWNLOADING -> DownloadStatus.DOWNLOADING
        Download.STATE_COMPLETED -> DownloadStatus.COMPLETED
        Download.STATE_FAILED -> DownloadStatus.FAILED
        else -> DownloadStatus.NONE
    }
}

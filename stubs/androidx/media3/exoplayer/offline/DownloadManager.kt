// Stand-in for Media3's androidx.media3.exoplayer.offline.DownloadManager, which is not served: it
// downloads each request's stream on the executor into the cache (an HLS playlist, the playlists and
// segments it names, each under its URL), keeps every download's state and progress in the download
// index (queued, downloading, completed, failed), starts again those a restart interrupted, and
// removes a download with its bytes. Listeners hear of state changes on the thread that created it.
// Called members only.
package androidx.media3.exoplayer.offline

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.SimpleCache
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/**
 * context and upstreamFactory are ignored and bytes come over HttpURLConnection, where Media3
 * reads through data sources made by the upstream factory.
 */
class DownloadManager(
    context: Context,
    databaseProvider: StandaloneDatabaseProvider,
    private val cache: SimpleCache,
    upstreamFactory: DataSource.Factory,
    private val executor: Executor,
) {
    interface Listener {
        fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {}
        fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {}
    }

    val downloadIndex = DefaultDownloadIndex(databaseProvider)
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<Listener>()
    // The running task of each download; a removed or restarted download's old task stops.
    private val tasks = ConcurrentHashMap<String, Any>()

    init {
        val cursor = downloadIndex.getDownloads(Download.STATE_QUEUED, Download.STATE_DOWNLOADING)
        while (cursor.moveToNext()) addDownload(cursor.download.request)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun addDownload(request: DownloadRequest) {
        val task = Any()
        // A known id restarts from nothing, and its old task stops at its next update; Media3
        // instead merges the new request into the existing download.
        tasks[request.id] = task
        update(task, Download(request, Download.STATE_QUEUED), null)
        executor.execute { download(task, request) }
    }

    fun removeDownload(id: String) {
        val download = downloadIndex.getDownload(id) ?: return
        // Removal happens at once on the calling thread, with no STATE_REMOVING step; Media3 marks
        // the download as removing and deletes its data in the background.
        tasks.remove(id)
        resources(download.request.uri.toString()).forEach(cache::removeResource)
        downloadIndex.removeDownload(id)
        handler.post { listeners.forEach { it.onDownloadRemoved(this, download) } }
    }

    private fun download(task: Any, request: DownloadRequest) {
        val pending = ArrayDeque(listOf(request.uri.toString()))
        var done = 0
        var bytes = 0L
        var percent = 0f
        try {
            while (pending.isNotEmpty()) {
                percent = 100f * done / (done + pending.size)
                if (!update(task, Download(request, Download.STATE_DOWNLOADING, bytes, percent), null)) return
                val url = pending.removeFirst()
                val body = fetch(url)
                pending.addAll(uris(url, body.toString(Charsets.UTF_8)))
                cache.write(url, body)
                done++
                bytes += body.size
            }
            update(task, Download(request, Download.STATE_COMPLETED, bytes, 100f), null)
        } catch (e: IOException) {
            // An IOException fails the download at once; Media3 retries a download several times
            // (five by default) before it marks it failed.
            update(task, Download(request, Download.STATE_FAILED, bytes, percent, Download.FAILURE_REASON_UNKNOWN), e)
        }
    }

    /** Keeps [download] in the index, telling the listeners of a new state; false once [task] is no longer running. */
    private fun update(task: Any, download: Download, finalException: Exception?): Boolean = synchronized(tasks) {
        if (tasks[download.request.id] !== task) return false
        val state = downloadIndex.getDownload(download.request.id)?.state
        downloadIndex.putDownload(download)
        if (download.state != Download.STATE_DOWNLOADING && download.state != Download.STATE_QUEUED) tasks.remove(download.request.id)
        if (state != download.state) handler.post { listeners.forEach { it.onDownloadChanged(this, download, finalException) } }
        return true
    }

    /** [url] and, for a playlist the cache holds, everything it names. */
    private fun resources(url: String): List<String> {
        val file = cache.file(url)
        return listOf(url) + if (file.isFile) uris(url, file.readText()).flatMap(::resources) else emptyList()
    }

    /** The URIs an HLS playlist names (none for other media), resolved against its [url]. */
    private fun uris(url: String, text: String): List<String> =
        if (!text.startsWith("#EXTM3U")) emptyList()
        else text.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.map { URI(url).resolve(it).toString() }
}

/** The bytes at [url], from the network (never from a cache); an HTTP error is an IOException. */
internal fun fetch(url: String): ByteArray {
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.useCaches = false
    try {
        if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} for $url")
        return connection.inputStream.use { it.readBytes() }
    } finally {
        connection.disconnect()
    }
}

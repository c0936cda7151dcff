// Stand-in for Media3's androidx.media3.exoplayer.offline.DownloadHelper, which is not served: it
// prepares a media item for download (an HLS stream: reads its playlist; other media: nothing to
// read) and gives the download request for it. The callback runs on the thread that prepared it.
// Called members only.
package androidx.media3.exoplayer.offline

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.RenderersFactory
import java.io.IOException
import kotlin.concurrent.thread

class DownloadHelper private constructor(private val mediaItem: MediaItem, private val dataSourceFactory: DataSource.Factory?) {
    interface Callback {
        fun onPrepared(helper: DownloadHelper)
        fun onPrepareError(helper: DownloadHelper, e: IOException)
    }

    /** The callback given to [prepare] (Media3 keeps it in a private field; the app's R8 output reads it). */
    var callback: Callback? = null
        private set
    private val callbackHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private var released = false
    private val uri get() = mediaItem.localConfiguration!!.uri

    fun prepare(callback: Callback) {
        check(this.callback == null)
        this.callback = callback
        if (!uri.path.orEmpty().endsWith(".m3u8")) {
            callbackHandler.post { if (!released) callback.onPrepared(this) }
            return
        }
        // Only fetches the playlist over HttpURLConnection to see that it loads, ignoring
        // dataSourceFactory; Media3 prepares the media through that factory and selects its
        // tracks.
        thread(isDaemon = true) {
            val playlist = runCatching { fetch(uri.toString()) }
            callbackHandler.post {
                if (released) return@post
                val error = playlist.exceptionOrNull()
                if (error == null) callback.onPrepared(this) else callback.onPrepareError(this, error as? IOException ?: IOException(error))
            }
        }
    }

    fun getDownloadRequest(id: String, data: ByteArray?): DownloadRequest = DownloadRequest.Builder(id, uri).setData(data).build()

    fun release() {
        released = true
    }

    companion object {
        /**
         * context and renderersFactory are ignored, where Media3 builds its track selection from
         * the renderers factory.
         */
        @JvmStatic
        fun forMediaItem(context: Context, mediaItem: MediaItem, renderersFactory: RenderersFactory?, dataSourceFactory: DataSource.Factory?) =
            DownloadHelper(mediaItem, dataSourceFactory)
    }
}

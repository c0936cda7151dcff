// Stand-in for Media3's androidx.media3.exoplayer.offline.DownloadService, which is not served: the
// service that hands the download manager the requests sent to it (add, remove). No system starts
// services on this host, so sending one does what the system would: it creates the service once
// (attached to the application) and hands it the intent. Runs without a foreground notification.
// Called members only.
package androidx.media3.exoplayer.offline

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

abstract class DownloadService(foregroundNotificationId: Int) : Service() {
    protected abstract fun getDownloadManager(): DownloadManager

    override fun onBind(intent: Intent?): IBinder? = null

    private fun create(context: Context) = apply {
        attachBaseContext(context)
        onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Here getDownloadManager() runs on every command, so it must keep returning the same
        // manager; Media3 calls it once per service class and keeps the result.
        val downloadManager = getDownloadManager()
        // Only add and remove are acted on and the stop reason is dropped, where Media3 also
        // handles init, pause, resume and stop-reason actions.
        when (intent?.action) {
            ACTION_ADD_DOWNLOAD ->
                @Suppress("DEPRECATION") intent.getParcelableExtra<DownloadRequest>(KEY_DOWNLOAD_REQUEST)?.let(downloadManager::addDownload)
            ACTION_REMOVE_DOWNLOAD -> intent.getStringExtra(KEY_CONTENT_ID)?.let(downloadManager::removeDownload)
        }
        return START_STICKY
    }

    companion object {
        const val FOREGROUND_NOTIFICATION_ID_NONE = 0
        const val ACTION_ADD_DOWNLOAD = "androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD"
        const val ACTION_REMOVE_DOWNLOAD = "androidx.media3.exoplayer.downloadService.action.REMOVE_DOWNLOAD"
        const val KEY_DOWNLOAD_REQUEST = "download_request"
        const val KEY_CONTENT_ID = "content_id"
        const val KEY_STOP_REASON = "stop_reason"
        const val KEY_FOREGROUND = "foreground"
        private val services = HashMap<Class<*>, DownloadService>()
        private var startId = 0

        @JvmStatic
        fun sendAddDownload(context: Context, clazz: Class<out DownloadService>, downloadRequest: DownloadRequest, foreground: Boolean) =
            startService(context, clazz, Intent(context, clazz).setAction(ACTION_ADD_DOWNLOAD)
                .putExtra(KEY_DOWNLOAD_REQUEST, downloadRequest).putExtra(KEY_STOP_REASON, 0).putExtra(KEY_FOREGROUND, foreground))

        @JvmStatic
        fun sendRemoveDownload(context: Context, clazz: Class<out DownloadService>, id: String, foreground: Boolean) =
            startService(context, clazz, Intent(context, clazz).setAction(ACTION_REMOVE_DOWNLOAD)
                .putExtra(KEY_CONTENT_ID, id).putExtra(KEY_FOREGROUND, foreground))

        @Synchronized
        private fun startService(context: Context, clazz: Class<out DownloadService>, intent: Intent) {
            val app = context.applicationContext
            val service = services[clazz]?.takeIf { it.baseContext === app }
                ?: clazz.getDeclaredConstructor().newInstance().create(app).also { services[clazz] = it }
            service.onStartCommand(intent, 0, ++startId)
        }
    }
}

/*
 * Lazily builds one download manager per application context, with a SimpleCache under the files
 * dir and a two-thread executor, and returns the same instance on later calls. It is synchronized,
 * so concurrent first calls build it once.
 */
package app.drama.download

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import java.io.File
import java.util.concurrent.Executors

/** The app's download manager, with its cache ("downloads" in the app's files) and database. */
object DownloadUtil {
    private var application: Context? = null
    private var cache: SimpleCache? = null
    private var downloadManager: DownloadManager? = null

    @Synchronized
    fun downloadManager(context: Context): DownloadManager {
        val app = context.applicationContext
        // Compared by identity with the application context, so calls from different activities
        // share one manager, and only a new application context rebuilds it.
        if (application !== app) {
            // The old cache is released first, since SimpleCache does not let two instances open
            // one folder.
            cache?.release()
            val databaseProvider = StandaloneDatabaseProvider(app)
            val downloadCache = SimpleCache(File(app.filesDir, "downloads"), NoOpCacheEvictor(), databaseProvider)
            downloadManager = DownloadManager(app, databaseProvider, downloadCache, dataSourceFactory(app), Executors.newFixedThreadPool(2))
            cache = downloadCache
            application = app
        }
        return downloadManager!!
    }

    fun dataSourceFactory(context: Context): DataSource.Factory = DefaultHttpDataSource.Factory()
}

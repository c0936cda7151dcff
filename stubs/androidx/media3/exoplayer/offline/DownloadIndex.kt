// Stand-in for Media3's androidx.media3.exoplayer.offline.DownloadIndex, DownloadCursor and
// DefaultDownloadIndex, which are not served: the downloads, kept in a table of the app's database so
// that they outlive a restart. Called members only.
package androidx.media3.exoplayer.offline

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.media3.database.StandaloneDatabaseProvider
import java.io.Closeable

interface DownloadIndex {
    fun getDownload(id: String): Download?
    fun getDownloads(vararg states: Int): DownloadCursor
}

interface DownloadCursor : Closeable {
    val download: Download
    fun moveToNext(): Boolean
}

class DefaultDownloadIndex(private val databaseProvider: StandaloneDatabaseProvider) : DownloadIndex {
    init {
        // Creates the table at construction with just these columns; Media3 creates it on first
        // use, with more columns and a version entry.
        databaseProvider.writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (id TEXT PRIMARY KEY NOT NULL, uri TEXT NOT NULL, " +
            "data BLOB NOT NULL, state INTEGER NOT NULL, bytes_downloaded INTEGER NOT NULL, percent_downloaded REAL NOT NULL, failure_reason INTEGER NOT NULL)")
    }

    override fun getDownload(id: String): Download? = query("id = ?", arrayOf(id)).firstOrNull()

    override fun getDownloads(vararg states: Int): DownloadCursor {
        val rows = if (states.isEmpty()) query(null, null)
            else query("state IN (${states.joinToString { "?" }})", states.map { "$it" }.toTypedArray())
        // Walks a list read in full before returning, so close() has nothing to free; Media3's
        // cursor wraps a live database cursor.
        return object : DownloadCursor {
            private var position = -1
            override val download get() = rows[position]
            override fun moveToNext() = ++position < rows.size
            override fun close() {}
        }
    }

    fun putDownload(download: Download) {
        val values = ContentValues().apply {
            put("id", download.request.id)
            put("uri", download.request.uri.toString())
            put("data", download.request.data)
            put("state", download.state)
            put("bytes_downloaded", download.bytesDownloaded)
            put("percent_downloaded", download.percentDownloaded)
            put("failure_reason", download.failureReason)
        }
        databaseProvider.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun removeDownload(id: String) {
        databaseProvider.writableDatabase.delete(TABLE, "id = ?", arrayOf(id))
    }

    private fun query(selection: String?, args: Array<String>?): List<Download> =
        databaseProvider.readableDatabase.query(TABLE, null, selection, args, null, null, null).use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                val request = DownloadRequest.Builder(c.getString(0), Uri.parse(c.getString(1))).setData(c.getBlob(2)).build()
                Download(request, c.getInt(3), c.getLong(4), c.getFloat(5), c.getInt(6))
            }.toList()
        }

    private companion object {
        const val TABLE = "ExoPlayerDownloads"
    }
}

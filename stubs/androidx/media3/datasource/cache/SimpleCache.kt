// Stand-in for Media3's androidx.media3.datasource.cache.SimpleCache and NoOpCacheEvictor, which are
// not served: a folder in the app's storage holding whole resources (a stream, an HLS playlist, a
// segment) by their key, the URL. While open it also answers the JVM's HTTP reads (ResponseCache) of
// the resources it holds: the player stand-in reads its media over java.net, so it plays a downloaded
// stream from here, as a player reading through CacheDataSource would. Called members only.
package androidx.media3.datasource.cache

import androidx.media3.database.StandaloneDatabaseProvider
import java.io.File
import java.net.CacheRequest
import java.net.CacheResponse
import java.net.ResponseCache
import java.net.URI
import java.net.URLConnection
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList

interface CacheEvictor

class NoOpCacheEvictor : CacheEvictor

/**
 * The evictor and databaseProvider are ignored here, and a second instance on the same folder is
 * not refused, although Media3's SimpleCache refuses one.
 */
class SimpleCache(private val cacheDir: File, evictor: CacheEvictor, databaseProvider: StandaloneDatabaseProvider) {
    init {
        cacheDir.mkdirs()
        open.add(this)
        ResponseCache.setDefault(Reads)
    }

    /** Drops what the cache holds of [key]. */
    fun removeResource(key: String) {
        file(key).delete()
    }

    /**
     * This only stops answering HTTP reads from this folder; its files stay and its methods still
     * work, whereas Media3's SimpleCache can't be used after release.
     */
    fun release() {
        open.remove(this)
    }

    /** The file holding [key]'s bytes (it exists once they are all written). */
    internal fun file(key: String): File = File(cacheDir,
        MessageDigest.getInstance("SHA-1").digest(key.toByteArray()).joinToString("") { "%02x".format(it) })

    internal fun write(key: String, bytes: ByteArray) {
        val part = File(cacheDir, "${file(key).name}.part")
        part.writeBytes(bytes)
        part.renameTo(file(key))
    }

    private companion object Reads : ResponseCache() {
        val open = CopyOnWriteArrayList<SimpleCache>()

        override fun get(uri: URI, method: String, headers: Map<String, List<String>>): CacheResponse? {
            val file = open.map { it.file(uri.toString()) }.firstOrNull { it.isFile }
            if (method != "GET" || file == null) return null
            return object : CacheResponse() {
                override fun getHeaders() = mapOf(null to listOf("HTTP/1.1 200 OK"), "Content-Length" to listOf("${file.length()}"))
                override fun getBody() = file.inputStream()
            }
        }

        override fun put(uri: URI, conn: URLConnection): CacheRequest? = null
    }
}

package app.playback

import android.content.Context

/**
 * The holder of the playback cache. It holds none: the player stand-in caches nothing of what it
 * streams, so there is nothing to drop. Downloaded streams sit in the download cache (DownloadUtil),
 * which only removing their download empties.
 */
object PlaybackCacheHolder {
    /** Drops what the playback cache holds of [url]. */
    fun removeFromCache(context: Context, url: String?) {
    }
}

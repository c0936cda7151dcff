package app.playback

import android.content.Context

/**
 * The holder of the playback cache. It holds none yet: the player stand-in reads each stream from
 * its URL, so there is nothing to drop; the cache comes with the issue "Offline downloads"
 * (DownloadUtil).
 */
object PlaybackCacheHolder {
    /** Drops what the playback cache holds of [url]. */
    fun removeFromCache(context: Context, url: String?) {
    }
}

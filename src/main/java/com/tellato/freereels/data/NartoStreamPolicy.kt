package com.tellato.freereels.data

/**
 * Decides which stream URLs must not be cached and need to be resolved again periodically.
 */
object NartoStreamPolicy {
    /** Interval for re-resolving expiring stream URLs (10 seconds). */
    const val PERIODIC_REFRESH_MS: Long = 10_000L

    fun isHlsLikeUrl(url: String?): Boolean {
        // Matching is case-insensitive substring search over the whole URL, query included.
        val u = url?.lowercase().orEmpty()
        if (u.isBlank()) return false
        return u.contains(".m3u8") ||
            u.contains("/e/m/") ||
            u.contains("type=m3u8") ||
            u.contains("format=m3u8")
    }

    /** Signed or tokenized non-HLS URLs from known hosts that expire and must be re-resolved. */
    fun needsPeriodicUrlRefresh(url: String?): Boolean {
        val u = url?.lowercase().orEmpty()
        // HLS-like URLs never get periodic refresh, even when signed.
        if (u.isBlank() || isHlsLikeUrl(u)) return false
        // Signed URLs from unlisted hosts return false.
        if (!isNartoRelatedStreamUrl(u)) return false
        // Any ".mp4" from a listed host qualifies, e.g. "x.b-cdn.net/a.mp4" is true but
        // "x.b-cdn.net/a.m3u8?token=1" is false.
        return u.contains("token=") ||
            u.contains("wssecret") ||
            u.contains("sign=") ||
            u.contains("psign=") ||
            u.contains("-stream.narto-drama.com") ||
            u.contains(".mp4")
    }

    /**
     * Cache bypass covers exactly the periodically refreshed URLs.
     */
    fun shouldBypassPlaybackCache(url: String?): Boolean = needsPeriodicUrlRefresh(url)

    private fun isNartoRelatedStreamUrl(url: String): Boolean =
        url.contains("narto-drama.com") ||
            url.contains("minutedrama.com") ||
            url.contains("miniepisode.media") ||
            url.contains("crazymaplestudios.com") ||
            url.contains("b-cdn.net") ||
            url.contains("melolo") ||
            url.contains("farsunpteld.com") ||
            url.contains("flickreels-stream")
}

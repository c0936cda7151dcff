/*
 * Builds request URLs for the site and edge hosts and turns relative asset or stream paths into
 * absolute URLs. Both origins are read from system properties on every access, so a property
 * changed at runtime affects all later URLs. Detail, player and refresh URLs share one rule: route
 * keys starting with "dummy/" use the /detail/ path with target_lang, and all other keys use
 * /detail/watch/ without it.
 */
package com.tellato.freereels.data

import java.net.URLEncoder

/**
 * The system properties "freereels.narto.site" and "freereels.narto.edge" point the two hosts
 * elsewhere, e.g. at the stand-in server.
 */
object NartoDramaConfig {
    val SITE_ORIGIN: String get() = System.getProperty("freereels.narto.site", "https://narto-drama.com")
    val EDGE_ORIGIN: String get() = System.getProperty("freereels.narto.edge", "https://edge.narto-drama.com")
    const val LANG = "en-US"
    const val PAGE_SIZE = 24
    const val PLAY_REFERER = "https://narto-drama.com/"

    fun sectionsUrl(sub: String?, page: Int): String {
        val base = "$SITE_ORIGIN/home/providers/sections?lang=$LANG&target_lang=$LANG&page=$page"
        // A null or blank sub leaves out the provider parameter.
        return if (sub.isNullOrBlank()) base else "$base&provider=$sub"
    }

    fun searchUrl(query: String, sub: String? = null): String {
        // Only the query is URL-encoded, so "big love" becomes big+love; sub is appended as given.
        val encoded = URLEncoder.encode(query, Charsets.UTF_8.name())
        var url = "$SITE_ORIGIN/search?q=$encoded&lang=$LANG"
        if (!sub.isNullOrBlank()) url += "&provider=$sub"
        return url
    }

    fun detailUrl(routeKey: String): String =
        if (routeKey.startsWith("dummy/")) {
            "$SITE_ORIGIN/detail/$routeKey?lang=$LANG&target_lang=$LANG"
        } else {
            "$SITE_ORIGIN/detail/watch/$routeKey?lang=$LANG"
        }

    fun importUrl(provider: String, bookId: String): String =
        "$SITE_ORIGIN/search/import?provider=$provider&book_id=$bookId&lang=$LANG&target_lang=$LANG"

    fun playerUrl(routeKey: String, episodeNumber: Int = 1): String =
        if (routeKey.startsWith("dummy/")) {
            "$SITE_ORIGIN/detail/$routeKey/$episodeNumber?lang=$LANG&target_lang=$LANG"
        } else {
            "$SITE_ORIGIN/detail/watch/$routeKey/$episodeNumber?lang=$LANG"
        }

    /**
     * Refresh requests go to the edge host, unlike the detail and player pages, which use the site
     * host.
     */
    fun refreshSourceUrl(routeKey: String, episodeNumber: Int): String =
        if (routeKey.startsWith("dummy/")) {
            "$EDGE_ORIGIN/detail/$routeKey/$episodeNumber/refresh-source?lang=$LANG"
        } else {
            "$EDGE_ORIGIN/detail/watch/$routeKey/$episodeNumber/refresh-source?lang=$LANG"
        }

    fun resolveStreamUrl(raw: String?): String? = resolveAbsoluteUrl(raw, edgeHost = true)

    fun resolveAssetUrl(raw: String?): String? = resolveAbsoluteUrl(raw, edgeHost = false)

    private fun resolveAbsoluteUrl(raw: String?, edgeHost: Boolean): String? {
        // Null, empty or whitespace-only input yields null.
        val trimmed = raw?.trim().orEmpty()
        if (trimmed.isBlank()) return null
        return when {
            trimmed.startsWith("http://", ignoreCase = true) ||
                trimmed.startsWith("https://", ignoreCase = true) -> trimmed
            // A protocol-relative //host/path gets the https scheme prefixed.
            trimmed.startsWith("//") -> "https:$trimmed"
            // Paths under /e/ always resolve against the edge host, even when resolving an asset.
            trimmed.startsWith("/e/") -> "$EDGE_ORIGIN$trimmed"
            // Other rooted paths pick the host by edgeHost, so /img/a.jpg resolves against
            // SITE_ORIGIN for assets; a path without a leading slash falls through to null.
            trimmed.startsWith("/") -> {
                val origin = if (edgeHost) EDGE_ORIGIN else SITE_ORIGIN
                "$origin/${trimmed.substringAfter('/')}"
            }
            else -> null
        }
    }

    /**
     * Trims both inputs; if only one is non-empty it wins. When both are present, the one that
     * looks like HLS is preferred, and hls wins when both or neither look like HLS.
     */
    fun pickPlaybackStreamUrl(hlsUrl: String?, videoUrl: String?): String? {
        val hls = hlsUrl?.trim()?.takeIf { it.isNotEmpty() }
        val video = videoUrl?.trim()?.takeIf { it.isNotEmpty() }
        if (hls.isNullOrBlank()) return video
        if (video.isNullOrBlank()) return hls
        if (isHlsLikeUrl(hls) && !isHlsLikeUrl(video)) return hls
        if (isHlsLikeUrl(video) && !isHlsLikeUrl(hls)) return video
        return hls
    }

    fun isHlsLikeUrl(url: String?): Boolean = NartoStreamPolicy.isHlsLikeUrl(url)
}

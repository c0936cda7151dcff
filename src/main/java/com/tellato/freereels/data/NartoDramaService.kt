/*
 * Fetches a drama streaming site's catalog sections, search results, title details and episode
 * playback over HTTP, running each public suspend call on the IO dispatcher. Titles are addressed
 * by route keys, which come from watch or dummy URLs or from "slug/" and "import/" strings handled
 * by resolveSlug. Import keys are resolved through a client that does not follow redirects, and
 * the results are cached. Details are scraped from player or detail HTML, including an episode
 * JSON array embedded after a marker key. Failures come back as responses with code 0 and a
 * message, never as exceptions, while successful responses carry code 10000.
 */
package com.tellato.freereels.data

import android.util.Log
import com.google.gson.Gson
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object NartoDramaService {
    internal val gson = Gson()
    /**
     * Maps "provider/key" to a resolved route key and is shared by concurrent IO calls. Only
     * non-blank results are stored, so failed lookups are tried again on the next call.
     */
    private val importRouteCache = ConcurrentHashMap<String, String>()

    /**
     * Generous read timeout because catalog and HTML pages are fetched in full before parsing;
     * redirects are followed for every normal request.
     */
    private val client = OkHttpClient.Builder().apply {
        connectTimeout(30, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        writeTimeout(30, TimeUnit.SECONDS)
        followRedirects(true)
        followSslRedirects(true)
    }.build()

    /** Used to resolve /import/ URLs without following redirects. */
    private val noRedirectClient = client.newBuilder().apply {
        // With redirects off, a 3xx response reaches resolveImportSlug unchanged, so its Location
        // header can be read.
        followRedirects(false)
        followSslRedirects(false)
    }.build()

    /**
     * The capture stops at '/', '?' or '#', so "/detail/watch/love-story?ep=2" yields
     * "love-story".
     */
    private val slugPattern = Regex("""/detail/watch/([^/?#]+)""")
    /**
     * Captures exactly two path segments, e.g. "/detail/dummy/abc/love-story" yields
     * "abc/love-story".
     */
    private val dummyRoutePattern = Regex("""/detail/dummy/([^/?#]+/[^/?#]+)""")
    /**
     * The quotes are part of the marker so that it matches the JSON key and not plain page text.
     */
    private const val episodeMarker = "\"route_episode_number\""
    private val titlePattern = Regex("""<title>([^<]+)</title>""")
    /**
     * Matches only when name comes before content and both use double quotes; other attribute
     * orders yield no description.
     */
    private val descriptionPattern = Regex("""<meta\s+name="description"\s+content="([^"]+)"""")
    private val ogImagePattern = Regex("""<meta\s+property="og:image"\s+content="([^"]+)"""")

    /**
     * The dummy form is checked first and keeps its prefix ("dummy/abc/love-story"); a watch URL
     * gives a bare slug. Blank input or no match gives null.
     */
    fun extractRouteKey(url: String?): String? {
        val value = url?.trim().orEmpty()
        if (value.isBlank()) return null
        dummyRoutePattern.find(value)?.groupValues?.getOrNull(1)?.let { raw ->
            return "dummy/$raw".substringBefore("/?").substringBefore("?")
        }
        slugPattern.find(value)?.groupValues?.getOrNull(1)?.let { return it.substringBefore("/") }
        return null
    }

    fun extractSlug(url: String?): String? = extractRouteKey(url)

    /**
     * Reads the first query parameter named provider and URL-decodes it, e.g.
     * "?a=1&provider=my%20src" gives "my src". A malformed escape throws inside runCatching and
     * yields null.
     */
    fun extractImportProvider(url: String?): String? {
        val value = url?.trim().orEmpty()
        if (!value.contains("provider=")) return null
        return runCatching {
            val query = value.substringAfter('?', "")
            query.split('&').firstOrNull { it.startsWith("provider=") }
                ?.substringAfter('=')?.let { URLDecoder.decode(it, Charsets.UTF_8.name()) }
        }.getOrNull()
    }

    /**
     * Sends the same browser-like headers on every call; only Referer varies, and callers add
     * Accept afterwards.
     */
    private fun baseRequest(url: String, referer: String = "https://narto-drama.com/"): Request.Builder {
        return Request.Builder().apply {
            url(url)
            header(
                "User-Agent",
                "Mozilla/5.0 (Linux; Android 13; Mobile) AppleWebKit/537.36 Chrome/124.0.0.0 Mobile Safari/537.36"
            )
            header("Accept-Language", "en-US,en;q=0.9")
            header("Origin", "https://narto-drama.com")
            header("Referer", referer)
        }
    }

    /**
     * Returns null on a non-2xx status, a missing body or any I/O failure; use closes the response
     * in all cases.
     */
    private fun getBody(url: String, referer: String, accept: String): String? {
        val request = baseRequest(url, referer).apply {
            header("Accept", accept)
        }.build()
        return runCatching {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) null else response.body?.string()
            }
        }.getOrNull()
    }

    private fun getJson(url: String, referer: String = "https://narto-drama.com/"): String? =
        getBody(url, referer, "application/json, text/plain, */*")

    private fun getText(url: String, referer: String): String? =
        getBody(url, referer, "text/vtt,text/plain,*/*")

    private fun getHtml(url: String): String? =
        getBody(
            url,
            "https://narto-drama.com/",
            "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"
        )

    /**
     * A Location header wins whether it is absolute or relative, since only its path has to match.
     * Without one, a 2xx response falls back to the request URL, which is the import URL itself
     * because redirects are not followed.
     */
    private fun resolveImportSlug(provider: String, key: String): String? {
        val cacheKey = "$provider/$key"
        importRouteCache[cacheKey]?.let { return it }
        val importUrl = NartoDramaConfig.importUrl(provider, key)
        val request = baseRequest(importUrl).build()
        val slug = runCatching {
            noRedirectClient.newCall(request).execute().use { response ->
                val location = response.header("Location").orEmpty()
                if (location.isNotBlank()) {
                    extractRouteKey(location)
                } else if (response.isSuccessful) {
                    extractRouteKey(response.request.url.toString())
                } else {
                    null
                }
            }
        }.getOrNull()
        slug?.takeIf { it.isNotBlank() }?.let { importRouteCache[cacheKey] = it }
        return slug
    }

    /**
     * Called only after JSON parsing fails; a leading '<' means an HTML page came back instead of
     * data.
     */
    private fun parseFailureMessage(response: String): String {
        val compact = response.trim()
        return when {
            compact.startsWith("<") -> "Catalog service unavailable"
            compact.isBlank() -> "Empty response"
            else -> "Invalid response"
        }
    }

    private fun <T> parseJson(json: String, type: Class<T>): T? {
        // Strips a leading byte-order mark, which Gson would otherwise reject, and treats HTML
        // bodies as unparseable without calling Gson.
        val compact = json.trim().trimStart('\uFEFF')
        if (compact.startsWith("<")) return null
        return runCatching { gson.fromJson(compact, type) }
            .onFailure { Log.e("NartoDramaService", "JSON parse failed: ${it.message}") }
            .getOrNull()
    }

    private fun resolveAbsoluteUrl(url: String): String? {
        val value = url.trim()
        if (value.isBlank()) return null
        if (value.startsWith("http://", ignoreCase = true) ||
            value.startsWith("https://", ignoreCase = true)
        ) {
            return value
        }
        // Relative paths are joined to the site origin with a single slash, e.g. "//subs/1.vtt"
        // becomes origin + "/subs/1.vtt".
        return NartoDramaConfig.SITE_ORIGIN + "/" + value.trimStart('/')
    }

    private fun matchesSearchQuery(item: NartoFeedItem, query: String): Boolean {
        val needle = query.trim()
        // Mirrors the two-character minimum in search, so short queries never match.
        if (needle.length < 2) return false
        if (item.title?.contains(needle, ignoreCase = true) == true) return true
        if (item.description?.contains(needle, ignoreCase = true) == true) return true
        // Both tag lists are searched together, and either may be null.
        val tags = item.tagNames.orEmpty() + item.tags.orEmpty()
        return tags.any { it.contains(needle, ignoreCase = true) }
    }

    /**
     * Provider search filters one fetched sections page on the client. hasMorePages stays true
     * whenever that page had any items, even if none matched, so callers keep paging until a page
     * comes back empty.
     */
    private suspend fun searchProviderCatalog(
        providerKey: String,
        query: String,
        page: Int
    ): NartoListResponse<NartoFeedItem> {
        val sectionsResponse = getSections(providerKey, page)
        if (!sectionsResponse.isSuccess) return errorList(sectionsResponse.message ?: "Search failed")
        val allItems = sectionsResponse.sections.orEmpty().flatMap { it.items.orEmpty() }
        val filtered = allItems.filter { matchesSearchQuery(it, query) }
        return NartoListResponse(
            code = 10000,
            result = filtered,
            source = "search",
            hasMorePages = allItems.isNotEmpty()
        )
    }

    /**
     * Code 0 marks failure; result stays at its default.
     */
    private fun errorList(message: String): NartoListResponse<NartoFeedItem> =
        NartoListResponse(code = 0, message = message)

    /** Loads the catalog sections, optionally for a single provider. */
    suspend fun getSections(providerKey: String?, page: Int = 1): NartoListResponse<NartoFeedItem> =
        withContext(Dispatchers.IO) {
            // Errors are checked in order: no body gives "Network error", an unparseable body
            // gives a classified message, and a failure flag from the service passes on its own
            // message. The success response carries data in sections and providers, not in result.
            val json = getJson(NartoDramaConfig.sectionsUrl(providerKey, page))
                ?: return@withContext errorList("Network error")
            val wrapped = parseJson(json, NartoSectionsResponse::class.java)
                ?: return@withContext errorList(parseFailureMessage(json))
            if (!wrapped.isSuccess) {
                return@withContext errorList(wrapped.message ?: "Catalog unavailable")
            }
            NartoListResponse(
                code = 10000,
                result = emptyList(),
                sections = wrapped.sections.orEmpty(),
                providers = wrapped.providers.orEmpty(),
                source = providerKey ?: "all"
            )
        }

    /** Searches the catalog, either globally or within one provider. */
    suspend fun search(
        query: String,
        providerKey: String? = null,
        page: Int = 1
    ): NartoListResponse<NartoFeedItem> = withContext(Dispatchers.IO) {
        val trimmed = query.trim()
        // Queries shorter than two characters return an empty success without any network call.
        if (trimmed.length < 2) {
            return@withContext NartoListResponse(code = 10000, result = emptyList())
        }
        val scopedProvider = providerKey?.trim().orEmpty()
        if (scopedProvider.isNotBlank()) {
            return@withContext searchProviderCatalog(scopedProvider, trimmed, page)
        }
        // Global search has a single page, so later pages are always empty.
        if (page > 1) {
            return@withContext NartoListResponse(code = 10000, result = emptyList())
        }
        val json = getJson(NartoDramaConfig.searchUrl(trimmed, null))
            ?: return@withContext errorList("Network error")
        val wrapped = parseJson(json, NartoSearchResponse::class.java)
            ?: return@withContext errorList(parseFailureMessage(json))
        if (!wrapped.isSuccess) {
            return@withContext errorList(wrapped.message ?: "Search failed")
        }
        NartoListResponse(
            code = 10000,
            result = wrapped.items.orEmpty(),
            source = "search",
            hasMorePages = false
        )
    }

    private fun parseTitle(html: String): String? {
        return titlePattern.find(html)?.groupValues?.getOrNull(1)?.trim()
    }

    private fun parseDescription(html: String): String {
        return descriptionPattern.find(html)?.groupValues?.getOrNull(1)?.trim().orEmpty()
    }

    private fun parsePoster(html: String): String? {
        return ogImagePattern.find(html)?.groupValues?.getOrNull(1)?.trim()
    }

    private fun parseEpisodesFromHtml(html: String): List<NartoEpisodeRow> {
        val markerIndex = html.indexOf(episodeMarker)
        if (markerIndex < 0) return emptyList()
        // The first '[' after the marker opens the episode array.
        val arrayStart = html.indexOf('[', markerIndex)
        if (arrayStart < 0) return emptyList()

        // Find the bracket that closes the episode array.
        var depth = 0
        var arrayEnd = -1
        // Counts nesting so that inner arrays do not end the scan early; for `[{"a":[1]}]`, depth
        // goes 1, 2, 1, 0 and stops on the last ']'. If the array never closes, arrayEnd stays -1
        // and the result is empty.
        for (i in arrayStart until html.length) {
            when (html[i]) {
                '[' -> depth++
                ']' -> {
                    depth--
                    if (depth == 0) {
                        arrayEnd = i + 1
                        break
                    }
                }
            }
        }
        if (arrayEnd <= arrayStart) return emptyList()

        val json = html.substring(arrayStart, arrayEnd)
        return runCatching {
            // Parse errors give an empty list. Rows without a positive episode number are dropped,
            // and the rest are ordered by number.
            gson.fromJson(json, Array<NartoEpisodeRow>::class.java)?.toList().orEmpty()
        }.getOrDefault(emptyList())
            .filter { it.episodeNumber > 0 }
            .sortedBy { it.episodeNumber }
    }

    suspend fun getDetail(slug: String): NartoDetailResponse = withContext(Dispatchers.IO) {
        val routeKey = resolveSlug(slug)
            ?: return@withContext NartoDetailResponse(code = 0, message = "Could not resolve title")

        // The episode-1 player page is tried first, then the detail page; both are scraped the
        // same way.
        val detailHtml = getHtml(NartoDramaConfig.playerUrl(routeKey, 1))
            ?: getHtml(NartoDramaConfig.detailUrl(routeKey))
            ?: return@withContext NartoDetailResponse(code = 0, message = "Network error")

        val episodes = parseEpisodesFromHtml(detailHtml)
        if (episodes.isEmpty()) {
            return@withContext NartoDetailResponse(code = 0, message = "No episodes found")
        }

        // "Love Story Episode 1 - Free Streaming" becomes "Love Story". Without a title tag,
        // "dummy/abc/love-story" falls back to "Love story".
        val title = parseTitle(detailHtml)
            ?.substringBefore(" Episode")
            ?.substringBefore(" - Free Streaming")
            ?.trim()
            ?: routeKey.substringAfterLast('/').replace('-', ' ').replaceFirstChar { it.uppercase() }

        NartoDetailResponse(
            code = 10000,
            detail = NartoDramaDetail(
                slug = routeKey,
                title = title,
                description = parseDescription(detailHtml),
                posterUrl = parsePoster(detailHtml),
                episodes = episodes
            )
        )
    }

    /**
     * "slug/abc/x" gives "abc". "import/prov/key/more" splits into provider "prov" and key
     * "key/more" and needs a network lookup. Any other string containing '/' is rejected, and a
     * plain non-blank slug passes through unchanged.
     */
    suspend fun resolveSlug(slug: String): String? = withContext(Dispatchers.IO) {
        when {
            slug.startsWith("slug/") -> slug.substringAfter("slug/").substringBefore("/").takeIf { it.isNotBlank() }
            slug.startsWith("import/") -> {
                val parts = slug.substringAfter("import/").split("/", limit = 2)
                if (parts.size == 2) {
                    resolveImportSlug(parts[0], parts[1])
                } else null
            }
            slug.contains("/") -> null
            slug.isBlank() -> null
            else -> slug
        }
    }

    suspend fun fetchSubtitleText(subtitleUrl: String, referer: String): String? =
        withContext(Dispatchers.IO) {
            val absoluteUrl = resolveAbsoluteUrl(subtitleUrl) ?: return@withContext null
            // An empty or whitespace-only subtitle file is treated as absent.
            getText(absoluteUrl, referer)?.trim()?.takeIf { it.isNotBlank() }
        }

    suspend fun getEpisodePlayback(routeKey: String, episode: Int): NartoPlaybackInfo =
        withContext(Dispatchers.IO) {
            // The player page URL for the same episode is sent as the referer for both the source
            // and subtitle requests.
            val playerReferer = NartoDramaConfig.playerUrl(routeKey, episode)
            val sourceUrl = NartoDramaConfig.refreshSourceUrl(routeKey, episode)
            val json = getJson(sourceUrl, referer = playerReferer)
                ?: return@withContext NartoPlaybackInfo(null, null)
            // Parses with Gson directly, so an HTML body just fails here and yields empty playback
            // info.
            val wrapped = runCatching {
                gson.fromJson(json, NartoRefreshSourceResponse::class.java)
            }.getOrNull() ?: return@withContext NartoPlaybackInfo(null, null)
            if (!wrapped.isSuccess) return@withContext NartoPlaybackInfo(null, null)
            // Subtitles are fetched only when a URL is given, and a failed fetch leaves the stream
            // URL intact.
            val subtitleText = wrapped.subtitleSourceUrl?.let {
                fetchSubtitleText(it, playerReferer)
            }
            NartoPlaybackInfo(
                streamUrl = wrapped.streamUrl,
                subtitleText = subtitleText
            )
        }

    /**
     * Drops the subtitle text and keeps only the stream URL, which is null whenever playback
     * lookup failed.
     */
    suspend fun getEpisodePlayUrl(routeKey: String, episode: Int): String? =
        getEpisodePlayback(routeKey, episode).streamUrl
}

/*
 * Classifies video URLs by host and extension, builds an ordered list of mirror and scheme-swapped
 * candidates for a stream, and rewrites HLS playlists so each segment and tag URI points at its
 * first candidate. Mirror bases come from PREFERRED_BACKUPS plus RushDramaCrypto.backupBase, and
 * both isBackupMirrorUrl and streamCandidates read them, so a URL already on a mirror counts as a
 * Rush video. rewriteM3u8Playlist resolves each reference against the playlist URL before picking
 * its primary candidate. warmUp sends one request with the headers that applyCdnHeaders sets.
 */
package com.tellato.freereels.data

import okhttp3.Request

import java.io.IOException
import java.net.URI
import java.util.Locale
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

object RushStreamPolicy {
    // The system property "freereels.rush.mirrors" (comma-separated bases) replaces these.
    private val PREFERRED_BACKUPS = System.getProperty("freereels.rush.mirrors")?.split(',')?.map { it.trim() } ?: listOf(
        "http://203.0.113.10",
        "http://203.0.113.11",
    )
    /**
     * Matches a progressive extension at the end or just before a query, so "a.mp4?x=1" matches
     * but "a.mp4x" does not.
     */
    private val progressiveExtension = Regex("\\.(mp4|webm|mov|m4v)(\\?|$)")
    /**
     * Unlike progressiveExtension, this accepts HLS playlists and segments (m3u8, ts) and not
     * webm, mov or m4v.
     */
    private val videoExtension = Regex("\\.(mp4|m3u8|ts)(\\?|$)")
    private val URI_ATTRIBUTE = Regex("""URI="([^"]+)"""")

    fun applyCdnHeaders(builder: Request.Builder) {
        builder.removeHeader("User-Agent")
        // Accept is dropped with no replacement, while "identity" asks the server for an unencoded
        // body.
        builder.removeHeader("Accept")
        builder.removeHeader("Accept-Encoding")
        builder.header("User-Agent", "okhttp/4.12.0")
        builder.header("Accept-Encoding", "identity")
    }

    /**
     * Created on the first warmUp call and reused by later ones.
     */
    private val warmUpClient by lazy { OkHttpClient() }

    /**
     * Asks the CDN for [url] once, with its headers, ahead of playback, so the stream starts
     * sooner; a failure is left to the player.
     */
    suspend fun warmUp(context: Context, url: String) {
        withContext(Dispatchers.IO) {
            // runCatching swallows any network error, and close() releases the response without
            // reading its body.
            runCatching {
                val request = Request.Builder().url(url).apply { applyCdnHeaders(this) }.build()
                warmUpClient.newCall(request).execute().close()
            }
        }
    }

    fun isBackupMirrorUrl(url: String?): Boolean {
        val trimmed = url?.trim().orEmpty()
        if (trimmed.isBlank()) return false
        val primary = RushDramaCrypto.backupBase.trimEnd('/')
        if (primary.isNotBlank() && trimmed.startsWith(primary, ignoreCase = true)) return true
        return PREFERRED_BACKUPS.any { backup ->
            val base = backup.trimEnd('/')
            // The second test matches the mirror host text anywhere in the URL, including under
            // the other scheme.
            trimmed.startsWith(base, ignoreCase = true) ||
                trimmed.contains(backup.removePrefix("http://").removePrefix("https://").trimEnd('/'))
        }
    }

    fun isHlsLikeSource(url: String?): Boolean {
        val trimmed = url?.trim().orEmpty()
        if (trimmed.isBlank()) return false
        if (NartoStreamPolicy.isHlsLikeUrl(trimmed)) return true
        // Past the Narto check, a URL can count as HLS only if it is a Rush video.
        if (!isRushVideoUrl(trimmed)) return false
        return try {
            val path = URI(trimmed).path.orEmpty()
            // A Rush URL whose path has no progressive extension counts as HLS, so ".../seg.ts"
            // gives true and ".../v.mp4" false.
            path.endsWith(".m3u8", ignoreCase = true) || !progressiveExtension.containsMatchIn(path)
        } catch (_: Exception) {
            // An unparsable URL falls back to scanning the whole string.
            !progressiveExtension.containsMatchIn(trimmed)
        }
    }

    fun isM3u8PlaylistUrl(url: String?): Boolean {
        val trimmed = url?.trim().orEmpty()
        if (trimmed.isBlank()) return false
        return trimmed.contains(".m3u8", ignoreCase = true)
    }

    fun isProgressiveMp4(url: String?): Boolean {
        val trimmed = url?.trim().orEmpty()
        if (trimmed.isBlank()) return false
        return progressiveExtension.containsMatchIn(trimmed)
    }

    fun isRushVideoUrl(url: String?): Boolean {
        val trimmed = url?.trim().orEmpty()
        if (trimmed.isBlank()) return false
        if (isBackupMirrorUrl(trimmed)) return true
        val lower = trimmed.lowercase(Locale.ROOT)
        // This runs after the mirror test, so a mirror URL still counts even if it contains this
        // text.
        if (lower.contains("flareflow.tv")) return false
        val otherCdn = listOf(
            "cdreader.com",
            "cdn6video",
            "narto-drama.com",
            "nartodrama-api.online",
            "b-cdn.net",
            "miniepisode.media",
            "melolo",
            "farsunpteld.com",
            "flickreels-stream",
            "baok5.x8x0f.top",
            "x8x0f.top",
        )
        if (otherCdn.any { needle -> lower.contains(needle) }) return false
        return videoExtension.containsMatchIn(lower)
    }

    fun primaryPlaybackUrl(url: String): String =
        streamCandidates(url).firstOrNull() ?: url.trim()

    fun resolveUri(baseUrl: String, reference: String): String {
        val trimmed = reference.trim()
        if (trimmed.isBlank()) return trimmed
        return try {
            URI(baseUrl.trim()).resolve(trimmed).toString()
        } catch (_: Exception) {
            trimmed
        }
    }

    @Throws(IOException::class)
    fun rewriteM3u8Playlist(text: String, playlistUrl: String): String {
        // Text without the #EXTM3U header is returned unchanged.
        if (!text.trimStart().startsWith("#EXTM3U")) return text
        // lineSequence also splits on CRLF, so the rewritten playlist always uses "\n" line
        // endings.
        return text.lineSequence().joinToString("\n") { line ->
            rewriteM3u8Line(playlistUrl, line)
        }
    }

    fun shouldBypassPlaybackCache(url: String?): Boolean = isRushVideoUrl(url)

    fun streamCandidates(url: String): List<String> {
        val trimmed = url.trim()
        if (trimmed.isBlank()) return emptyList()

        // Linked sets keep insertion order and drop duplicates, e.g. when the primary base equals
        // a preferred one.
        val result = linkedSetOf<String>()
        val bases = linkedSetOf<String>()
        for (backup in PREFERRED_BACKUPS) {
            val base = backup.trimEnd('/')
            if (base.isNotBlank()) bases.add(base)
        }
        val primary = RushDramaCrypto.backupBase.trimEnd('/')
        if (primary.isNotBlank()) bases.add(primary)

        for (base in bases.toList()) {
            val swapped = withBase(trimmed, base)
            if (swapped != null) result.add(swapped)
        }
        result.add(trimmed)

        try {
            val scheme = URI(trimmed).scheme.orEmpty().lowercase(Locale.ROOT)
            when (scheme) {
                "https" -> result.add(trimmed.replace("https://", "http://"))
                "http" -> result.add(trimmed.replace("http://", "https://"))
            }
        } catch (_: Exception) {
        }
        return result.toList()
    }

    // Tag lines get their URI="..." attributes rewritten; other non-empty lines are segment references.
    private fun rewriteM3u8Line(playlistUrl: String, line: String): String {
        val trimmed = line.trim()
        if (trimmed.isEmpty()) return line
        if (trimmed.startsWith("#")) {
            // Only the quoted URI value changes, and the rest of the tag line keeps its spacing.
            return URI_ATTRIBUTE.replace(line) { match ->
                val ref = match.groupValues[1]
                """URI="${primaryPlaybackUrl(resolveUri(playlistUrl, ref))}""""
            }
        }
        // Segment lines lose their surrounding whitespace.
        return primaryPlaybackUrl(resolveUri(playlistUrl, trimmed))
    }

    // Puts the url's raw path and query onto the given mirror base.
    private fun withBase(url: String, base: String): String? {
        val normalizedBase = base.trim().trimEnd('/')
        if (normalizedBase.isBlank()) return null
        return try {
            val uri = URI(url)
            // Relative or host-less URLs get no mirror swap.
            if (uri.host.isNullOrBlank()) return null
            val path = uri.rawPath ?: return null
            // The raw forms keep percent-encoding exactly as it appears in the input.
            val query = uri.rawQuery?.let { "?$it" } ?: ""
            normalizedBase + path + query
        } catch (_: Exception) {
            null
        }
    }
}

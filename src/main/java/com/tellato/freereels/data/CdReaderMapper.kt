/*
 * Maps cd-reader shows and episodes into the app's Drama and Episode models. A play URL counts
 * only if isSignedPlayUrl accepts it. pickPlayUrl chooses one URL per episode. toEpisode then
 * lists every signed media entry and flags the chosen one as the default.
 */
package com.tellato.freereels.data

import java.util.regex.Pattern

import kotlin.math.abs

object CdReaderMapper {

    fun isSignedPlayUrl(url: String?): Boolean {
        val u = url?.trim().orEmpty()
        // Null, blank and non-http values are rejected before any marker is checked.
        if (!u.startsWith("http")) return false
        // Any one marker is enough; for example, a URL containing ?t= or &t= passes without a
        // token.
        return u.contains("__token__") ||
            u.contains("sign=") ||
            u.contains("psign=") ||
            Pattern.compile("[?&]t=").matcher(u).find()
    }

    fun normalizePlayUrl(url: String): String = url.trim()

    /** 优先 H.264 签名直链（分辨率最接近 720）；无签名 Media 时回退 mediaUrl / m3u8Url */
    fun pickPlayUrl(episode: CdReaderEpisode): String? {
        val signed = episode.episMedia.filter { isSignedPlayUrl(it.mediaUrl) }
        val h264 = signed.filter {
            val codec = it.codec?.lowercase() ?: ""
            codec.contains("264") || codec.contains("avc")
        }
        val pool = h264.ifEmpty { signed }
        // A missing resolution counts as 0, which is 720 away from the target. With 540 and 1080,
        // the distances are 180 and 360, so 540 wins. On a tie, the first entry is kept.
        pool.minByOrNull { abs((it.resolution ?: 0) - 720) }
            ?.mediaUrl?.let { return normalizePlayUrl(it) }

        // The fallback checks mediaUrl before m3u8Url and skips unsigned values, so null means no
        // signed URL exists anywhere.
        listOf(episode.mediaUrl, episode.m3u8Url)
            .firstOrNull { isSignedPlayUrl(it) }
            ?.let { return normalizePlayUrl(it) }
        return null
    }

    fun toDrama(show: CdReaderShow, provider: DramaProvider): Drama {
        val compositeId = DramaProvider.encode(provider, show.seriesId.orEmpty())
        return Drama(
            bookId = compositeId,
            bookName = show.seriesName,
            cover = show.coverUrl,
            coverWap = show.coverUrl,
            chapterCount = show.allEpis ?: show.lastEpis ?: 0,
            introduction = show.description.orEmpty(),
            tags = show.types.orEmpty(),
        )
    }

    fun toEpisode(episode: CdReaderEpisode): Episode {
        val best = pickPlayUrl(episode)?.let { normalizePlayUrl(it) }
        val videoPaths = episode.episMedia.mapNotNull { media ->
            val raw = media.mediaUrl?.takeIf { isSignedPlayUrl(it) } ?: return@mapNotNull null
            val normalized = normalizePlayUrl(raw)
            VideoPath(
                quality = media.resolution ?: 0,
                videoPath = normalized,
                isDefault = if (normalized == best) 1 else 0,
            )
        }
        return Episode(
            chapterId = episode.episId,
            chapterIndex = episode.episNum,
            chapterName = "EP ${episode.episNum ?: 0}",
            chapterImg = episode.coverUrl,
            cdnList = if (videoPaths.size > 1) {
                listOf(CdnInfo(videoPathList = videoPaths))
            } else {
                emptyList()
            },
            videoPath = best,
        )
    }
}

/*
 * Converts backend show and episode rows into the app's Drama and Episode models, picking
 * fallbacks for missing fields and cleaning play URLs through normalizePlayUrl.
 */
package com.tellato.freereels.data

/** FlareFlow shows and episodes as the app's Drama and Episode. */
object FlareFlowMapper {
    /** The book id carries the show's id, else its shortPlayId, else its shortPlayCode. */
    fun toDrama(show: FlareFlowShow): Drama {
        // If all three are null or blank, the drama gets a null bookId.
        val rawId = listOf(show.id, show.shortPlayId, show.shortPlayCode).firstOrNull { !it.isNullOrBlank() }
        // The count falls back from vodTotal to episodeNum to 0, and the introduction falls back
        // from the blurb to the summary.
        return Drama(
            bookId = rawId?.let { DramaProvider.encode(DramaProvider.FLARE_FLOW, it) },
            bookName = show.vodName,
            cover = show.vodPic,
            coverWap = show.vodPic,
            chapterCount = show.vodTotal ?: show.episodeNum ?: 0,
            introduction = show.vodBlurb ?: show.summary.orEmpty(),
            tags = show.tags.orEmpty(),
            playCount = show.viewCount?.toString(),
        )
    }

    /** The variants become the episode's qualities ("video_480" is 480). */
    fun toEpisode(episode: FlareFlowEpisode): Episode {
        // Variants whose URL fails normalizing are dropped, and a key with no number after
        // "video_" gets quality 0. If no variant is usable, cdnList is empty.
        val paths = episode.variants.mapNotNull { (key, url) ->
            normalizePlayUrl(url)?.let { VideoPath(key.removePrefix("video_").toIntOrNull() ?: 0, it) }
        }
        return Episode(
            chapterId = episode.id,
            chapterIndex = episode.collection,
            chapterName = episode.title,
            chapterImg = episode.cover,
            cdnList = if (paths.isEmpty()) emptyList() else listOf(CdnInfo(videoPathList = paths)),
            videoPath = normalizePlayUrl(episode.videoUrl),
        )
    }

    /** A trimmed http(s) URL; a scheme-relative one ("//host/x") gets https. Anything else is null. */
    fun normalizePlayUrl(url: String?): String? {
        val value = url?.trim().orEmpty()
        val absolute = if (value.startsWith("//")) "https:$value" else value
        return absolute.takeIf(EpisodeUrlResolver::isHttpUrl)
    }
}

/*
 * Converts KalosTv show and episode records into the app's Drama and Episode models. Each output
 * field takes the first non-blank source, with defaults when every source is missing.
 */
package com.tellato.freereels.data

object KalosTvMapper {

    /**
     * Trims only; the URL is not otherwise changed.
     */
    fun normalizePlayUrl(url: String): String = url.trim()

    // First non-blank candidate, trimmed
    fun pickPlayUrl(vararg candidates: String?): String? =
        candidates.firstOrNull { !it.isNullOrBlank() }?.trim()

    fun toDrama(show: KalosTvShow): Drama {
        // Tries videoId, then id, then falls back to an empty string, so encode always gets a
        // non-null id.
        val rawVideoId = show.videoId?.takeIf { it.isNotBlank() }
            ?: show.id?.takeIf { it.isNotBlank() }
            ?: ""
        val dramaId = DramaProvider.encode(DramaProvider.KALOS_TV, rawVideoId)
        val name = show.title?.takeIf { it.isNotBlank() } ?: show.vodName
        val imgUrl = show.cover?.takeIf { it.isNotBlank() } ?: show.vodPic
        // The priority is the reverse of imgUrl: coverWap prefers vodPic and cover prefers cover.
        val coverImgUrl = show.vodPic?.takeIf { it.isNotBlank() } ?: show.cover
        val total = show.vodTotal ?: 0
        val blurb = show.vodBlurb.orEmpty()
        val showTags = show.tags ?: emptyList()
        return Drama(
            bookId = dramaId,
            bookName = name,
            cover = imgUrl,
            coverWap = coverImgUrl,
            chapterCount = total,
            introduction = blurb,
            tags = showTags,
            playCount = show.playNum,
        )
    }

    fun toEpisode(episode: KalosTvEpisode, index: Int): Episode {
        // Candidates are tried in the order playUrl, m3u8Url, videoUrl; if all are blank, videoPath
        // is null.
        val url = pickPlayUrl(episode.playUrl, episode.m3u8Url, episode.videoUrl)
        return Episode(
            chapterId = episode.episodesId,
            chapterIndex = episode.collection?.takeIf { it > 0 } ?: (index + 1),
            chapterName = episode.title?.takeIf { it.isNotBlank() } ?: "EP ${episode.collection?.takeIf { it > 0 } ?: (index + 1)}",
            chapterImg = episode.episodesImg,
            videoPath = url?.let { normalizePlayUrl(it) },
        )
    }
}

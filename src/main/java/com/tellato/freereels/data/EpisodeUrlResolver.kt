/*
 * Turns an episode's feed data into a playback URL. A path string is chosen from the first CDN's
 * video path list, or from the caller's path, and then rewritten according to the provider derived
 * from the book id. The result is kept only if it looks like an http(s) URL. resolvePublisherUrl
 * runs the same selection without the rewrite, and streamCandidates builds on both. As a result,
 * pickPlayablePath and the two quality pickers decide the path for every public entry point, and
 * the object keeps no state.
 */
package com.tellato.freereels.data

/** Picks a playable stream URL from the episode's CDN list. */
object EpisodeUrlResolver {

    fun resolve(episode: Episode?, path: VideoPath? = null, bookId: String? = null): String? {
        episode ?: return null
        val videoPathList = episode.cdnList?.firstOrNull()?.videoPathList ?: emptyList()
        val selected = if (path != null) {
            // If no entry in the list has the requested quality, or the match has a null
            // videoPath, the caller's own path string is used.
            videoPathList.firstOrNull { it.quality == path.quality }?.videoPath ?: path.videoPath
        } else {
            pickPlayablePath(videoPathList, episode.videoPath, bookId)
        }
        // A missing or blank selection returns null before any provider lookup.
        val publisher = selected?.trim().orEmpty().takeIf { it.isNotBlank() }
            ?: return null
        val provider = DramaProvider.fromBookId(bookId)
        val resolved = when {
            // The Narto check runs first, so a book id that also fits a later branch is still
            // resolved by NartoDramaConfig.
            provider in DramaProvider.NARTO_BACKED_PROVIDERS || DramaProvider.isNartoBookId(bookId) ->
                NartoDramaConfig.resolveStreamUrl(publisher)
            provider == DramaProvider.KALOS_TV || provider == DramaProvider.FLARE_FLOW -> publisher.trim()
            provider in DramaProvider.CD_READER_PROVIDERS -> publisher.trim()
            else -> RushStreamPolicy.primaryPlaybackUrl(publisher.trim())
        }
        // Whatever the branch returns, anything that is not an http(s) URL of at least 10
        // characters becomes null.
        return resolved?.trim()?.takeIf(::isHttpUrl)
    }

    /** Publisher URL from the feed, without provider-specific rewriting. */
    fun resolvePublisherUrl(episode: Episode?, path: VideoPath? = null, bookId: String? = null): String? {
        episode ?: return null
        val videoPathList = episode.cdnList?.firstOrNull()?.videoPathList ?: emptyList()
        val selected = if (path != null) {
            videoPathList.firstOrNull { it.quality == path.quality }?.videoPath ?: path.videoPath
        } else {
            pickPlayablePath(videoPathList, episode.videoPath, bookId)
        }
        // The selection repeats resolve's exactly, so both pick the same path, but only the http
        // check is applied here.
        return selected?.trim()?.takeIf(::isHttpUrl)
    }

    /** Ordered stream candidate URLs for playback. */
    fun streamCandidates(
        episode: Episode?,
        path: VideoPath? = null,
        bookId: String? = null,
    ): List<String> {
        // Without a publisher URL the list is empty and resolve is never called, and providers
        // other than RUSH_DRAMA yield at most one candidate.
        val publisher = resolvePublisherUrl(episode, path, bookId) ?: return emptyList()
        return when (DramaProvider.fromBookId(bookId)) {
            DramaProvider.RUSH_DRAMA -> RushStreamPolicy.streamCandidates(publisher)
            else -> listOfNotNull(resolve(episode, path, bookId))
        }
    }

    /** True for http(s) URLs of at least 10 characters. */
    fun isHttpUrl(url: String?): Boolean {
        val u = url?.trim().orEmpty()
        return u.length >= 10 && (u.startsWith("http://", ignoreCase = true) ||
            u.startsWith("https://", ignoreCase = true))
    }

    /**
     * Example: bookId "b1" with chapterIndex 3 gives "offline_b1_3".
     */
    fun contentId(bookId: String, chapterIndex: Int): String =
        "offline_${bookId}_$chapterIndex"

    /** Prefers an HLS path, then an HLS fallback, then a quality picked per provider. */
    private fun pickPlayablePath(
        videoPathList: List<VideoPath>,
        fallback: String?,
        bookId: String?,
    ): String? {
        // Any .m3u8 path wins whatever its quality, matched case-insensitively, and list order
        // breaks ties.
        videoPathList.firstOrNull { it.videoPath?.endsWith(".m3u8", true) == true }
            ?.videoPath?.let { return it }
        if (fallback?.endsWith(".m3u8", true) == true) return fallback
        // If the picker finds nothing or its entry has a null path, the non-HLS fallback is
        // returned, which may be null.
        if (DramaProvider.fromBookId(bookId) == DramaProvider.RUSH_DRAMA) {
            return pickLowStartQuality(videoPathList)?.videoPath ?: fallback
        }
        return pickFastStartQuality(videoPathList)?.videoPath ?: fallback
    }

    /**
     * A missing quality counts as 0, so it never falls in a height band.
     */
    private fun heightOf(path: VideoPath) = path.quality ?: 0

    /**
     * Prefers 720, then 480, then the height nearest 720 within 360–720,
     * then the default entry, then the lowest positive height.
     */
    private fun pickFastStartQuality(list: List<VideoPath>): VideoPath? {
        if (list.isEmpty()) return null
        list.firstOrNull { heightOf(it) == 720 }?.let { return it }
        list.firstOrNull { heightOf(it) == 480 }?.let { return it }
        // Example: heights [1080, 540, 360] give 540, which is 180 from 720, against 360 for the
        // 360 entry.
        list.filter { heightOf(it) in 360..720 }
            .minByOrNull { kotlin.math.abs(heightOf(it) - 720) }
            ?.let { return it }
        list.firstOrNull { it.isDefault == 1 }?.let { return it }
        // Non-positive heights map to Int.MAX_VALUE and lose to any positive one, and if all are
        // non-positive the first entry wins the tie.
        return list.minByOrNull { heightOf(it).takeIf { h -> h > 0 } ?: Int.MAX_VALUE }
            ?: list.firstOrNull()
    }

    /** Prefers 480, then any height within 360–540, then the lowest positive height. */
    private fun pickLowStartQuality(list: List<VideoPath>): VideoPath? {
        if (list.isEmpty()) return null
        list.firstOrNull { heightOf(it) == 480 }?.let { return it }
        // Unlike the fast-start picker, the first match in list order wins, so [360, 540] gives
        // 360 here but 540 there.
        list.firstOrNull { heightOf(it) in 360..540 }?.let { return it }
        return list.minByOrNull { heightOf(it).takeIf { h -> h > 0 } ?: Int.MAX_VALUE }
            ?: list.firstOrNull()
    }
}

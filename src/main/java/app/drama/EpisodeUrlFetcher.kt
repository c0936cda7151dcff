/*
 * A cache miss leads to at most two network requests. The detail response is fetched once and
 * parsed twice, as episodes and as a drama, and the episode list is requested only when neither
 * gives a URL. Any exception in these steps is printed and turns into null.
 */
package app.drama

import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.EpisodeUrlResolver
import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.CoroutineScope

/**
 * Finds a playable URL for [id]: the cache first, then the earliest chapter of the detail,
 * then the drama's reserve video, and finally the first entry of the sorted episode list.
 */
class EpisodeUrlFetcher(
    private val repository: DramaViewModel,
    private val id: String,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        val cached = repository.videoUrlCache.get(id)
        if (cached != null) {
            return cached
        }
        try {
            val detail = RetrofitClient.api.getDramaDetail(id)
            // Episodes without a chapter index rank last, so indexes 3, null and 1 pick chapter 1.
            val earliest = repository.parseEpisodeArray(detail).minByOrNull { it.chapterIndex ?: Int.MAX_VALUE }
            val url = EpisodeUrlResolver.resolve(earliest, bookId = id)
            // A blank URL counts as missing and falls through to the next source.
            if (url != null && !url.isBlank()) {
                return url
            }
            val drama = repository.parseDrama(detail)
            val reserveVideoPath = drama?.reserveVideoPath?.takeUnless { it.isBlank() }
            if (reserveVideoPath != null && !reserveVideoPath.isBlank()) {
                return EpisodeUrlResolver.resolve(Episode(videoPath = reserveVideoPath), bookId = id)
            }
            val episodes = RetrofitClient.api.getEpisodes(id)
            // Here sortedBy puts a null chapter index before any number.
            val ordered = repository.parseEpisodeArray(episodes).sortedBy { it.chapterIndex }
            return EpisodeUrlResolver.resolve(ordered.firstOrNull(), bookId = id)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}

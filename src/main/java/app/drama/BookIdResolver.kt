package app.drama

import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resolves the book id for [id], falling back to a lookup by [query]. */
class BookIdResolver(
    private val id: String?,
    private val repository: DramaViewModel,
    private val query: String?,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        // A null or blank id goes straight to the fallback lookup.
        val trimmedId = id?.trim() ?: ""
        if (!trimmedId.isBlank()) {
            val drama =
                runCatching { repository.parseDrama(RetrofitClient.api.getDramaDetail(trimmedId)) }.getOrNull()
            if (drama?.bookName.isNullOrBlank() && drama?.bookId.isNullOrBlank()) {
                // Without a name or book id, the id is only kept if it has episodes.
                val episodes =
                    runCatching { repository.parseEpisodeArray(RetrofitClient.api.getEpisodes(trimmedId)) }.getOrNull()
                // With no episodes, or a failed request, control falls through to the fallback
                // lookup.
                if (!episodes.isNullOrEmpty()) {
                    return trimmedId
                }
            } else {
                // A blank book id falls back to the trimmed id.
                return drama?.bookId?.takeUnless { it.isBlank() } ?: trimmedId
            }
        }
        // A null query is passed on as an empty string. If no drama is loaded, the result is
        // null.
        val fallback = query ?: ""
        val drama = withContext(Dispatchers.IO) { searchDramaByName(repository, fallback) }
        return drama?.bookId
    }
}

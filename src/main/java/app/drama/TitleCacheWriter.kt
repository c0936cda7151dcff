/*
 * Runs EpisodeUrlFetcher on Dispatchers.IO, stores a non-blank URL in the cache and publishes the
 * toMap() snapshot as reserveVideoPaths. The key is removed from pendingReserveIds even when no
 * URL is found.
 */
package app.drama

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resolves the playback URL for [key] and publishes the updated URL cache. */
class TitleCacheWriter(
    private val repository: DramaViewModel,
    private val key: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = withContext(Dispatchers.IO, EpisodeUrlFetcher(repository, key))
        if (url != null && !url.isBlank()) {
            repository.videoUrlCache.put(key, url)
            val snapshot = repository.videoUrlCache.toMap()
            repository.reserveVideoPaths.value = snapshot
        }
        repository.pendingReserveIds.remove(key)
    }
}

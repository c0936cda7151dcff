/*
 * Fills missing chapter counts for one state list: it applies cached chapters on the main thread,
 * then fetches detail in parallel for dramas still without a positive count.
 */
package app.drama

import com.tellato.freereels.data.Drama
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * Loads state-specific chapter cache first, then fetches missing detail
 * for remaining dramas in parallel.
 */
class StateMissingChapterLoader(
    private val state: MutableStateFlow<List<Drama>>,
    private val repository: DramaViewModel
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            repository.loadStateChapters(state)
        }

        val missingBookIds = (state.value)
            .filter { it.bookId != null && (it.chapterCount ?: 0) <= 0 }
            .mapNotNull { it.bookId }
            .filter { id -> !repository.chapterCounts.containsKey(id) }
            .distinct()

        // The early return skips opening a coroutine scope when every drama already has a count or
        // a cache entry.
        if (missingBookIds.isEmpty()) return

        coroutineScope {
            StateDetailFetchAll(this, missingBookIds, repository, state)()
        }
    }
}

/*
 * Fills missing chapter counts for one tab: it applies cached tab chapters on the main thread,
 * then fetches detail for each drama still lacking a count and waits for all fetches.
 */
package app.drama

import com.tellato.freereels.data.BrowseTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Loads tab chapter cache first, then fetches missing detail for remaining dramas.
 */
class MissingChapterLoader(
    private val repository: DramaViewModel,
    private val tab: BrowseTab
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            repository.loadTabChapters(tab)
        }

        val tabDramas = repository.tabDramas.value[tab] ?: emptyList()
        // Example: dramas a(null), a(0) and c(12) give [a], because c already has a count and
        // distinct drops the repeated a.
        val missingBookIds = tabDramas
            .filter { it.bookId != null && (it.chapterCount ?: 0) <= 0 }
            .mapNotNull { it.bookId }
            .filter { id -> !repository.chapterCounts.containsKey(id) }
            .distinct()

        coroutineScope {
            DetailFetchAll(this, missingBookIds, repository, tab)()
        }
    }
}

/*
 * Launches one detail fetch per bookId on the given scope and suspends until all of them complete.
 */
package app.drama

import com.tellato.freereels.data.BrowseTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Fans out [DramaDetailFetch] for every missing bookId in parallel.
 */
class DetailFetchAll(
    private val scope: CoroutineScope,
    private val bookIds: List<String>,
    private val repository: DramaViewModel,
    private val tab: BrowseTab
) {
    suspend operator fun invoke() {
        // Duplicate ids are not removed here, so a repeated id is fetched twice.
        bookIds.map { id ->
            scope.async {
                DramaDetailFetch(repository, id, tab)()
            }
        }.awaitAll()
    }
}

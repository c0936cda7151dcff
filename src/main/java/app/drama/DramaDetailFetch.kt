package app.drama

import com.tellato.freereels.data.BrowseTab
import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Fetches detail for a single [bookId], extracts the chapter count,
 * updates [chapterCounts] cache, and patches the tab's dramas.
 */
class DramaDetailFetch(
    private val repository: DramaViewModel,
    private val bookId: String,
    private val tab: BrowseTab
) {
    suspend operator fun invoke() {
        // A permit is held across the network call, so at most four fetches sharing the limiter
        // run at a time.
        repository.requestLimiter.withPermit {
            try {
                val detailResponse = RetrofitClient.api.getDramaDetail(bookId)
                val drama = repository.parseDrama(detailResponse)
                // A null or non-positive count is not cached, so this id still counts as missing
                // on the next load.
                drama?.chapterCount?.let { count ->
                    if (count > 0) {
                        repository.chapterCounts[bookId] = count
                        withContext(Dispatchers.Main) {
                            TabChapterSync(repository, tab, bookId, count)()
                        }
                    }
                }
            } catch (_: Exception) {}
        }
    }
}

package app.drama

import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Fetches detail for a single [bookId] within a shared state list,
 * extracts the chapter count, updates [chapterCounts], and patches
 * the state list.
 */
class StateDetailFetch(
    private val repository: DramaViewModel,
    private val bookId: String,
    private val state: MutableStateFlow<List<Drama>>
) {
    suspend operator fun invoke() {
        // A permit is held across the network call, so at most four of these fetches run at a
        // time although they are started together.
        repository.requestLimiter.withPermit {
            try {
                val detailResponse = RetrofitClient.api.getDramaDetail(bookId)
                val drama = repository.parseDrama(detailResponse)
                // Null or non-positive counts are not cached. Any exception is dropped, so the id
                // stays missing and is fetched again later.
                drama?.chapterCount?.let { count ->
                    if (count > 0) {
                        repository.chapterCounts[bookId] = count
                        withContext(Dispatchers.Main) {
                            StateChapterSync(state, bookId, count)()
                        }
                    }
                }
            } catch (_: Exception) {}
        }
    }
}

package app.drama

import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.FlareFlowClient
import com.tellato.freereels.data.FlareFlowMapper
import com.tellato.freereels.data.KalosTvClient
import com.tellato.freereels.data.KalosTvMapper
import com.tellato.freereels.data.NartoDramaClient
import com.tellato.freereels.data.NartoDramaMapper
import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.CoroutineScope

/**
 * Runs one search request as a suspend block and writes the outcome into the view model. reset
 * starts a fresh search at page 1; otherwise it appends the next page.
 */
class DramaSearchCoroutine(
    private val reset: Boolean,
    private val viewModel: DramaViewModel,
    private val keyword: String,
    private val category: String?,
    private val provider: DramaProvider,
    private val sessionId: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (reset) {
            viewModel.loading.value = true
            viewModel.updateError.value = null
            viewModel.searchPage = 1
            viewModel.searchEndReached = false
            viewModel.searchHasMore.value = true
            // Stored before the request so the staleness check after it can tell whether a newer
            // search replaced this one.
            viewModel.searchKeyword = keyword
            viewModel.searchCategory = category
            viewModel.searchResults.value = emptyList()
        } else {
            viewModel.loadingMore.value = true
        }
        try {
            // Only the Narto branch sets this; every other provider leaves it false.
            var hasMorePages = false
            var results: List<Drama> = emptyList()
            val page = viewModel.searchPage
            if (provider == DramaProvider.KALOS_TV) {
                val response = KalosTvClient.api.search(keyword, page, 20)
                if (response.isSuccess) {
                    results = (response.result ?: emptyList())
                        .map { KalosTvMapper.toDrama(it) }
                        .filter { !it.bookId.isNullOrBlank() }
                } else {
                    // Only a first-page failure is shown as an error. A failed load-more just
                    // stops paging.
                    if (reset) {
                        viewModel.updateError.value = response.message ?: response.error ?: "Search failed"
                    }
                    viewModel.searchEndReached = true
                }
            } else if (provider == DramaProvider.FLARE_FLOW) {
                val response = FlareFlowClient.api.search(keyword, page, 20)
                if (response.isSuccess) {
                    results = (response.result ?: emptyList())
                        .map { FlareFlowMapper.toDrama(it) }
                        .filter { !it.bookId.isNullOrBlank() }
                } else {
                    if (reset) {
                        viewModel.updateError.value = response.message ?: response.error ?: "Search failed"
                    }
                    viewModel.searchEndReached = true
                }
            } else if (provider in DramaProvider.NARTO_BACKED_PROVIDERS) {
                val response = NartoDramaClient.api.search(keyword, sessionId, page)
                if (response.isSuccess) {
                    hasMorePages = response.hasMorePages
                    results = (response.result ?: emptyList())
                        .map { NartoDramaMapper.toDrama(it, sessionId) }
                        .filter { !it.bookId.isNullOrBlank() }
                } else {
                    if (reset) {
                        viewModel.updateError.value = response.message ?: "Search failed"
                    }
                    viewModel.searchEndReached = true
                }
            } else if (provider == DramaProvider.RUSH_DRAMA) {
                // The first page uses the search endpoints; later pages fall back to the popular playlet list
                val json = if (page != 1) {
                    // Any failure becomes null and then an empty list, so it ends paging instead
                    // of throwing.
                    runCatching {
                        RetrofitClient.api.getPlayletScreen(page.toString(), "20", sort = "Most Popular")
                    }.getOrNull()
                } else {
                    // The fallback endpoint is tried when the first call throws or returns null.
                    runCatching { RetrofitClient.api.searchDramas(keyword, "1") }.getOrNull()
                        ?: runCatching { RetrofitClient.api.searchDramasFallback(keyword, "1") }.getOrNull()
                }
                val dramas = if (json != null) viewModel.parseDramaList(json) else emptyList()
                results = dramas
                    .filter { drama ->
                        drama.bookName?.contains(keyword, ignoreCase = true) == true ||
                            drama.introduction?.contains(keyword, ignoreCase = true) == true ||
                            (drama.tags ?: emptyList()).any { it.toString().contains(keyword, ignoreCase = true) }
                    }
                    .filter { !it.bookId.isNullOrBlank() }
            }

            // Ignore the response if another search has started in the meantime
            if (category == viewModel.searchCategory && keyword == viewModel.searchKeyword) {
                if (!reset) {
                    // distinctBy keeps the first occurrence, so a bookId in both lists keeps the
                    // newly fetched entry.
                    viewModel.searchResults.value =
                        (results + viewModel.searchResults.value).distinctBy { it.bookId }
                } else {
                    viewModel.searchResults.value = results
                }
                // With a session, Narto paging follows the server's hasMorePages flag. Without
                // one, it falls through to the page-size rule below.
                if (DramaProvider.isNartoBacked(provider) && !sessionId.isNullOrBlank()) {
                    if (hasMorePages) {
                        viewModel.searchPage++
                        viewModel.searchHasMore.value = true
                    } else {
                        viewModel.searchEndReached = true
                        viewModel.searchHasMore.value = false
                    }
                } else if (results.isEmpty()) {
                    viewModel.searchEndReached = true
                    viewModel.searchHasMore.value = false
                } else if (results.size < viewModel.searchPageSize) {
                    viewModel.searchPage++
                    viewModel.searchEndReached = true
                    viewModel.searchHasMore.value = false
                } else {
                    viewModel.searchPage++
                    viewModel.searchHasMore.value = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The page number is not advanced here, so the next load-more asks for the same page
            // again.
            if (reset) {
                viewModel.updateError.value = e.message ?: "Search unavailable"
            }
        } finally {
            // Both flags are cleared whichever mode ran, including after a stale response.
            viewModel.loading.value = false
            viewModel.loadingMore.value = false
        }
    }
}

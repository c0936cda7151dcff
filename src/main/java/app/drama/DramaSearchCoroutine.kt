/*
 * Runs one page of a provider search and writes the outcome into the shared search state of a
 * DramaViewModel. A reset call starts a new query, and a non-reset call fetches the next page and
 * appends it. Each provider gets its own client and mapper, and entries without a bookId are
 * dropped. The query and category are checked again after the request, so a response that arrives
 * after a newer search has started is ignored. The loading flags are cleared in finally whatever
 * the outcome.
 */
package app.drama

import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.FlareFlowClient
import com.tellato.freereels.data.IDramaClient
import com.tellato.freereels.data.IDramaMapper
import com.tellato.freereels.data.FlareFlowMapper
import com.tellato.freereels.data.KalosTvClient
import com.tellato.freereels.data.KalosTvMapper
import com.tellato.freereels.data.MoboReelsClient
import com.tellato.freereels.data.MoboReelsMapper
import com.tellato.freereels.data.NartoDramaClient
import com.tellato.freereels.data.NartoDramaMapper
import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every input of a single search request, so an instance can be called like a suspend
 * function that takes a scope.
 */
class DramaSearchCoroutine(
    private val reset: Boolean,
    private val viewModel: DramaViewModel,
    private val keyword: String,
    private val category: String?,
    private val provider: DramaProvider,
    private val providerKey: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A reset stores the keyword and category before the request is made, because the
        // staleness check after the request compares against these stored values.
        if (reset) {
            viewModel.providerSearchLoading.value = true
            viewModel.providerSearchError.value = null
            viewModel.providerSearchPage = 1
            viewModel.providerSearchEndReached = false
            viewModel.providerSearchHasMore.value = true
            viewModel.providerSearchQuery = keyword
            viewModel.providerSearchKey = category
            viewModel.providerSearchResults.value = emptyList()
        } else {
            // A load-more keeps the current page counter and results and only raises the
            // loading-more flag.
            viewModel.providerSearchLoadingMore.value = true
        }
        try {
            var hasMorePages = false
            var results: List<Drama> = emptyList()
            // The page is read once before the request, and the counter advances only after a
            // response that is still current.
            val page = viewModel.providerSearchPage
            if (provider == DramaProvider.KALOS_TV) {
                val response = KalosTvClient.api.search(keyword, page, 20)
                // On failure the error text is shown only for a fresh search. A failed load-more
                // keeps the list on screen and only stops paging.
                if (response.isSuccess) {
                    results = (response.result ?: emptyList())
                        .map { KalosTvMapper.toDrama(it) }
                        .filter { !it.bookId.isNullOrBlank() }
                } else {
                    if (reset) {
                        // The message is taken from response.message, then response.error, then a
                        // fixed text.
                        viewModel.providerSearchError.value = response.message ?: response.error ?: "Search failed"
                    }
                    viewModel.providerSearchEndReached = true
                }
            } else if (provider == DramaProvider.FLARE_FLOW) {
                val response = FlareFlowClient.api.search(keyword, page, 20)
                if (response.isSuccess) {
                    results = (response.result ?: emptyList())
                        .map { FlareFlowMapper.toDrama(it) }
                        .filter { !it.bookId.isNullOrBlank() }
                } else {
                    if (reset) {
                        viewModel.providerSearchError.value = response.message ?: response.error ?: "Search failed"
                    }
                    viewModel.providerSearchEndReached = true
                }
            } else if (provider in DramaProvider.NARTO_BACKED_PROVIDERS) {
                // Narto passes providerKey as a sub-provider key and sends no page size. It is the
                // only branch that reads the server's hasMorePages.
                val response = NartoDramaClient.api.search(keyword, providerKey, page)
                if (response.isSuccess) {
                    hasMorePages = response.hasMorePages
                    results = (response.result ?: emptyList())
                        .map { NartoDramaMapper.toDrama(it, providerKey) }
                        .filter { !it.bookId.isNullOrBlank() }
                } else {
                    if (reset) {
                        viewModel.providerSearchError.value = response.message ?: "Search failed"
                    }
                    viewModel.providerSearchEndReached = true
                }
            } else if (provider in DramaProvider.CD_READER_PROVIDERS) {
                val idrama = provider == DramaProvider.IDRAMA
                // IDRAMA and the other CD reader providers share the same search signature, so
                // only the client and mapper change.
                val response = (if (idrama) IDramaClient.api else MoboReelsClient.api).search(keyword, page, 20)
                if (response.isSuccess) {
                    results = (response.result ?: emptyList())
                        .map { if (idrama) IDramaMapper.toDrama(it) else MoboReelsMapper.toDrama(it) }
                        .filter { !it.bookId.isNullOrBlank() }
                } else {
                    if (reset) {
                        viewModel.providerSearchError.value = response.message ?: "Search failed"
                    }
                    viewModel.providerSearchEndReached = true
                }
            } else if (provider == DramaProvider.RUSH_DRAMA) {
                // The first page uses the search endpoints; later pages fall back to the popular playlet list
                val json = if (page != 1) {
                    // runCatching turns a failed request into null and then an empty list, so
                    // RUSH_DRAMA failures never reach the catch block and never set an error.
                    runCatching {
                        RetrofitClient.api.getPlayletScreen(page.toString(), "20", sort = "Most Popular")
                    }.getOrNull()
                } else {
                    // The fallback endpoint is tried only when the first call throws or yields
                    // null.
                    runCatching { RetrofitClient.api.searchDramas(keyword, "1") }.getOrNull()
                        ?: runCatching { RetrofitClient.api.searchDramasFallback(keyword, "1") }.getOrNull()
                }
                val dramas = if (json != null) viewModel.parseDramaArray(json) else emptyList()
                // Later pages come from a popularity list rather than a search, so the keyword is
                // matched locally on every page. For example, the keyword "love" keeps a drama
                // whose tag is "Love".
                results = dramas
                    .filter { drama ->
                        drama.bookName?.contains(keyword, ignoreCase = true) == true ||
                            drama.introduction?.contains(keyword, ignoreCase = true) == true ||
                            (drama.tags ?: emptyList()).any { it.toString().contains(keyword, ignoreCase = true) }
                    }
                    .filter { !it.bookId.isNullOrBlank() }
            }

            // Ignore the response if another search has started in the meantime
            if (category == viewModel.providerSearchKey && keyword == viewModel.providerSearchQuery) {
                if (!reset) {
                    // The page goes after the results shown; distinctBy keeps the first
                    // occurrence, so a bookId in both lists keeps the entry already shown.
                    viewModel.providerSearchResults.value =
                        (viewModel.providerSearchResults.value + results).distinctBy { it.bookId }
                } else {
                    viewModel.providerSearchResults.value = results
                }
                // The empty flag reads the combined list, so a load-more that returns nothing does
                // not mark a non-empty search as empty.
                viewModel.providerSearchEmpty.value = viewModel.providerSearchResults.value.isEmpty()
                // With a sub-provider key, Narto paging follows the server's hasMorePages flag.
                // Without one, it falls through to the page-size rule below.
                if (DramaProvider.isNartoBacked(provider) && !providerKey.isNullOrBlank()) {
                    if (hasMorePages) {
                        viewModel.providerSearchPage++
                        viewModel.providerSearchHasMore.value = true
                    } else {
                        viewModel.providerSearchEndReached = true
                        viewModel.providerSearchHasMore.value = false
                    }
                } else if (results.isEmpty()) {
                    // A page with no results ends paging and leaves the page counter where it was.
                    viewModel.providerSearchEndReached = true
                    viewModel.providerSearchHasMore.value = false
                } else if (results.size < viewModel.pageSize) {
                    // If pageSize is 20, a page of 7 still advances the counter but ends paging,
                    // while a full page of 20 goes to the last branch and keeps paging open.
                    viewModel.providerSearchPage++
                    viewModel.providerSearchEndReached = true
                    viewModel.providerSearchHasMore.value = false
                } else {
                    viewModel.providerSearchPage++
                    viewModel.providerSearchHasMore.value = true
                }
            }
        } catch (e: Exception) {
            // Any exception from a client call or mapper lands here and skips the staleness block,
            // so the page counter is not advanced and a later load-more asks for the same page
            // again.
            e.printStackTrace()
            if (reset) {
                viewModel.providerSearchError.value = e.message ?: "Search unavailable"
            }
        } finally {
            // Both flags are cleared whichever one this call set, including when the response was
            // discarded as stale.
            viewModel.providerSearchLoading.value = false
            viewModel.providerSearchLoadingMore.value = false
        }
    }
}

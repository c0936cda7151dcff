package app.drama

import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/** Runs [block] and falls back to an empty list when the request or the parsing fails. */
private suspend fun fetchDramas(block: suspend () -> List<Drama>): List<Drama> =
    runCatching { block() }.getOrDefault(emptyList())

/**
 * Coroutine body of a drama search: merges local matches, the search endpoints and the
 * category or popular listings for [query] into [DramaViewModel.searchResults].
 */
fun runSearch(viewModel: DramaViewModel, refresh: Boolean, query: String): suspend CoroutineScope.() -> Unit = search@{
        if (refresh) {
            viewModel.searchLoading.value = true
            viewModel.searchPage = 1
            // A refresh clears the end-of-list flag so paging can resume.
            viewModel.searchEndReached = false
            viewModel.searchResults.value = emptyList()
        } else {
            viewModel.searchLoadingMore.value = true
        }
        try {
            val page = viewModel.searchPage
            // Insertion order is kept, so earlier entries stay in place and new pages append
            // without duplicates.
            val collected = linkedMapOf<String, Drama>()
            if (!refresh) {
                for (d in viewModel.searchResults.value) {
                    val bookId = d.bookId
                    if (bookId != null) collected[bookId] = d
                }
            }
            // Entry count before merging, used to detect whether this page added anything.
            val previous = collected.size
            if (page == 1) {
                // The search sources take a fixed page "1", so they are only merged on the first
                // page.
                mergeMatches(viewModel, query, collected, viewModel.searchCachedDramas(query), filterByText = false)
                // A failing source yields an empty list, so the remaining sources still run.
                mergeMatches(viewModel, query, collected, fetchDramas { viewModel.parseDramaArray(RetrofitClient.api.searchDramasFallback(query, "1")) }, filterByText = false)
                mergeMatches(viewModel, query, collected, fetchDramas { viewModel.parseDramaArray(RetrofitClient.api.searchDramas(query, "1")) }, filterByText = false)
                mergeMatches(viewModel, query, collected, fetchDramas { viewModel.parseDramaArray(RetrofitClient.api.getPopularSearch()) }, filterByText = true)
            }
            val category = viewModel.matchFilterOptions(query)
            if (category.isNotEmpty()) {
                for ((label, type) in category) {
                    mergeMatches(viewModel, query, collected, fetchDramas { viewModel.parseDramaArray(viewModel.fetchPlayletScreen(page, label, type)) }, filterByText = false)
                }
            } else {
                mergeMatches(viewModel, query, collected, fetchDramas { viewModel.parseDramaArray(RetrofitClient.api.getPlayletScreen(page.toString(), "20", sort = "Most Popular")) }, filterByText = true)
                mergeMatches(viewModel, query, collected, fetchDramas { viewModel.parseDramaArray(RetrofitClient.api.getTrending(page.toString())) }, filterByText = true)
            }
            // A search cancelled meanwhile (by a newer one or a clear) leaves the results alone:
            // fetchDramas keeps it running to here.
            if (!isActive) return@search
            val merged = collected.values.toList()
            viewModel.searchResults.value = viewModel.applyChapterCounts(merged)
            // On a later page with no new book ids, the end is treated as reached and searchPage
            // stays put; page 1 always advances.
            if (merged.size == previous && page > 1) viewModel.searchEndReached = true else {
                viewModel.searchPage = page + 1
                if (merged.isEmpty()) viewModel.searchEndReached = true
                viewModel.loadMissingChapters(viewModel.searchResults)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Both flags are cleared even when the search throws.
            viewModel.searchLoading.value = false
            viewModel.searchLoadingMore.value = false
        }
    }

/**
 * Adds [dramas] to [collected] keyed by book id, optionally only those matching [query].
 * An entry already present is kept unless only the new one has a media card.
 */
private fun mergeMatches(viewModel: DramaViewModel, query: String, collected: MutableMap<String, Drama>, dramas: List<Drama>, filterByText: Boolean) {
        for (drama in dramas) {
            val bookId = drama.bookId ?: continue
            if (filterByText) {
                val term = query.trim()
                // A blank query drops every entry from text-filtered sources.
                if (term.isEmpty()) continue
                val hit = (drama.bookName?.contains(term, ignoreCase = true) == true
                    || drama.introduction?.contains(term, ignoreCase = true) == true
                    || drama.genreLabels?.any { it.contains(term, ignoreCase = true) } == true
                    || (drama.tags ?: emptyList()).any { it.toString().contains(term, ignoreCase = true) })
                if (!hit) continue
            }
            val existing = collected[bookId]
            // The entry merged first wins, so the call order above sets priority; a later one
            // replaces it only when it has a media card and the kept one lacks it.
            collected[bookId] = if (existing != null && (existing.hasMediaCard || !drama.hasMediaCard)) existing else drama
        }
    }

/*
 * Loads one page of category results for a query into filteredDramas, either restarting from page
 * 1 (refresh) or appending the next page. categoryPage holds the next page number and advances
 * only when a page adds new dramas. Results are deduplicated by bookId. categoryLoading or
 * categoryLoadingMore marks the request, and both are cleared in finally.
 */
package app.drama

import com.tellato.freereels.data.Drama

internal class DramaListRefresher(
    private val viewModel: DramaViewModel,
    private val query: String,
    private val refresh: Boolean
) {
    suspend fun load() {
        // The list is blanked on refresh only for a new query, so refreshing the same query keeps
        // the old results visible until the fetch finishes.
        val queryChanged = !query.equals(viewModel.lastQuery, ignoreCase = true)
        if (refresh) {
            if (queryChanged) {
                viewModel.filteredDramas.value = emptyList()
            }
            viewModel.lastQuery = query
            viewModel.categoryPage = 1
            viewModel.categoryEndReached.value = false
            viewModel.categoryLoading.value = true
        } else {
            viewModel.categoryLoadingMore.value = true
        }

        // categoryPage is the next page to fetch; refresh restarts it at 1.
        val pageToLoad = viewModel.categoryPage
        try {
            val network = viewModel.loadCategoryDramas(query, pageToLoad)
            // On refresh nothing counts as already shown, so the fetched page replaces the list.
            val currentVisibleDramas = if (refresh) emptyList() else viewModel.filteredDramas.value
            // The filter below keeps adding to this set, so duplicates within one page are dropped
            // too: with shown ids 1 and 2 and a page of 2, 3, 3 and one drama without an id, only
            // the first 3 is kept.
            val seenBookIds = currentVisibleDramas.mapNotNull(Drama::bookId).toHashSet()
            // Keep only dramas with a book id that is not already shown
            val filtered = network.filter { drama -> drama.bookId?.let { seenBookIds.add(it) } ?: false }

            if (filtered.isEmpty()) {
                // categoryPage stays put, so the next load requests this page again.
                viewModel.categoryEndReached.value = true
                // On refresh currentVisibleDramas is empty, so the list is cleared.
                if (refresh) viewModel.filteredDramas.value = currentVisibleDramas
            } else {
                // New dramas go after those already shown.
                val combined = currentVisibleDramas + filtered
                // Chapter counts are applied to the whole combined list, not just the new page.
                viewModel.filteredDramas.value = viewModel.applyChapterCounts(combined)
                viewModel.categoryPage = pageToLoad + 1
                viewModel.loadMissingChapters(viewModel.filteredDramas)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (refresh && viewModel.filteredDramas.value.isEmpty()) viewModel.filteredDramas.value = emptyList()
            // Any failure marks the end, stopping further paging until a refresh resets it.
            viewModel.categoryEndReached.value = true
        } finally {
            viewModel.categoryLoading.value = false
            viewModel.categoryLoadingMore.value = false
        }
    }
}

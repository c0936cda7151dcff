package app.drama

import com.tellato.freereels.data.Drama

internal class DramaListRefresher(
    private val viewModel: DramaViewModel,
    private val query: String,
    private val refresh: Boolean
) {
    suspend fun load() {
        // Case-insensitive: refreshing with the same query in another case keeps the current list
        // visible.
        val queryChanged = !query.equals(viewModel.lastQuery, ignoreCase = true)
        if (refresh) {
            if (queryChanged) {
                viewModel.episodeState.value = emptyList()
            }
            viewModel.lastQuery = query
            viewModel.totalPages = 1
            viewModel.loadingMore = false
            viewModel.cacheState.value = true
        } else {
            viewModel.loadState.value = true
        }

        // totalPages is the next page to fetch; refresh restarts it at 1.
        val pageToLoad = viewModel.totalPages
        try {
            val network = viewModel.fetchDramasByGender(query, pageToLoad)
            val currentVisibleDramas = if (refresh) emptyList() else viewModel.episodeState.value
            // add returns false on repeats, so duplicates within one response are dropped too.
            val seenBookIds = currentVisibleDramas.mapNotNull(Drama::getBookId).toHashSet()
            // Keep only dramas with a book id that is not already shown
            val filtered = network.filter { drama -> drama.bookId?.let { seenBookIds.add(it) } ?: false }

            if (filtered.isEmpty()) {
                // totalPages stays put, so the next load requests this page again.
                viewModel.loadingMore = true
                if (refresh) viewModel.episodeState.value = currentVisibleDramas
            } else {
                // New dramas go before those already shown.
                val combined = filtered + currentVisibleDramas
                viewModel.episodeState.value = viewModel.applyChapterCounts(combined)
                viewModel.totalPages = pageToLoad + 1
                viewModel.collectLive(viewModel.episodeState)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (refresh && viewModel.episodeState.value.isEmpty()) viewModel.episodeState.value = emptyList()
            viewModel.loadingMore = true
        } finally {
            viewModel.cacheState.value = false
            viewModel.loadState.value = false
        }
    }
}

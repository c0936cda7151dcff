package app.drama.ui

import androidx.compose.runtime.MutableState
import app.drama.DramaViewModel

class SearchSubmit(
    private val viewModel: DramaViewModel,
    private val searchKey: String,
    private val queryState: MutableState<String>,
) {
    suspend fun run() {
        val key = searchKey
        // A new key cancels any running search and clears results, paging and flags; resubmitting
        // the same key keeps them.
        if (key != viewModel.searchKeyword2) {
            viewModel.searchJob?.cancel()
            viewModel.searchKeyword2 = key
            viewModel.searchKeyword = ""
            viewModel.searchPage = 1
            viewModel.refreshing = false
            viewModel.searchResultsState.value = emptyList()
            viewModel.searchLoadingState.value = false
            viewModel.searchEmptyState.value = false
            viewModel.favorites.value = false
            viewModel.searchActiveFlow.value = null
        }
        // Restores the query stored for this key, or an empty string when none is stored.
        queryState.value = viewModel.searchKeyMap[key].orEmpty()
    }
}

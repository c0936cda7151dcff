/*
 * Switches the view model's provider search to searchKey and restores that key's saved query text
 * into queryState.
 */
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
        // A new key cancels the running search job and resets paging to page 1 along with every
        // result and status state; the same key keeps them.
        if (key != viewModel.providerSearchKey) {
            viewModel.providerSearchJob?.cancel()
            viewModel.providerSearchKey = key
            viewModel.providerSearchQuery = ""
            viewModel.providerSearchPage = 1
            viewModel.providerSearchEndReached = false
            viewModel.providerSearchResults.value = emptyList()
            viewModel.providerSearchLoading.value = false
            viewModel.providerSearchEmpty.value = false
            viewModel.providerSearchLoadingMore.value = false
            viewModel.providerSearchError.value = null
        }
        // Runs in both cases; a key with no saved query sets the field to empty.
        queryState.value = viewModel.savedSearchQueries[key].orEmpty()
    }
}

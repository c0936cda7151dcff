package app.drama.ui

import androidx.compose.runtime.MutableState
import app.drama.DramaViewModel
import kotlinx.coroutines.delay

class SearchSuggestionLoader(
    private val viewModel: DramaViewModel,
    private val query: String,
    private val queryState: MutableState<String>,
) {
    suspend fun run() {
        // Gets the raw input before trimming.
        viewModel.saveSearchQuery(queryState.value, query)
        val key = queryState.value.trim()
        if (key.isEmpty()) {
            viewModel.clearProviderSearch()
            return
        }
        // A one-character key leaves everything unchanged; only an empty key resets.
        if (key.length < 2) return
        // Debounce before searching.
        delay(400)
        // If this run is cancelled during the 400 ms wait, this search is never sent.
        viewModel.searchProvider(key, query, reset = true)
    }
}

/*
 * Handles one change of the provider search field. It saves the raw query under providerKey, then
 * clears the search, does nothing or searches after a pause, depending on the trimmed length.
 * SearchScreen runs it in a LaunchedEffect keyed on providerKey and the query, so each keystroke
 * cancels the run that is still waiting.
 */
package app.drama.ui

import androidx.compose.runtime.MutableState
import app.drama.DramaViewModel
import kotlinx.coroutines.delay

class ProviderSearchDebouncer(
    private val viewModel: DramaViewModel,
    private val providerKey: String,
    private val queryState: MutableState<String>,
) {
    suspend fun run() {
        // Gets the raw input before trimming.
        viewModel.saveSearchQuery(queryState.value, providerKey)
        // Only the searched text is trimmed. For example, "  ab  " is saved with its spaces but
        // searched as "ab".
        val input = queryState.value.trim()
        if (input.isEmpty()) {
            viewModel.clearProviderSearch()
            return
        }
        // A one-character input leaves everything unchanged; only an empty input resets.
        if (input.length < 2) return
        // Debounce before searching.
        delay(400)
        // If this run is cancelled during the 400 ms wait, this search is never sent.
        viewModel.searchProvider(input, providerKey, reset = true)
    }
}

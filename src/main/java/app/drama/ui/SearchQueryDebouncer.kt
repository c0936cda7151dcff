package app.drama.ui

import androidx.compose.runtime.MutableState
import app.drama.DramaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * LaunchedEffect body for the search field, working on the trimmed query:
 * - empty query → clear the results
 * - query shorter than 2 characters → nothing
 * - otherwise → search after a 400 ms debounce
 */
internal class SearchQueryDebouncer(
    val viewModel: DramaViewModel,
    val queryState: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val query = queryState.value.trim()
        if (query.isEmpty()) {
            viewModel.search("", reset = true)
            return
        }
        // A one-character query does not search or clear anything, so the previous results stay on
        // screen.
        if (query.length < 2) {
            return
        }
        // If the effect is cancelled during this delay, the pending search never runs.
        delay(400)
        viewModel.search(query, reset = true)
    }
}

/*
 * Composes the Search tab and the two actions that drive its searches. The chip state picks the
 * target. With withinProvider off, providerKey is null, and the general search flows and
 * SearchQueryDebouncer are used. With it on, the key from DramaProvider.searchStorageKey selects
 * the provider flows, SearchSubmit and ProviderSearchDebouncer. The query holder is shared by the
 * field, the debounce effects, the hot search rows, Retry and submitSearch. Results fill a
 * three-column grid, and in provider mode each card near the end asks for the next page.
 */
package app.drama.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import app.drama.theme.BackgroundDark
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import app.drama.ui.theme.AccentColor
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import kotlinx.coroutines.CoroutineScope

/**
 * The Search tab: the field (autofocused, with a clear button), everywhere or within the chosen
 * provider. An empty field shows the hot searches; typing searches after a pause (400 ms, two
 * characters at least), submitting searches at once; the results grid loads on near its end.
 */
@Composable
fun SearchScreen(viewModel: DramaViewModel, onDramaClick: (Drama) -> Unit, onBack: () -> Unit) {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // remember keeps one FocusRequester across recompositions, since the field and the focus
    // effect must use the same one.
    val focusRequester = remember { FocusRequester() }
    val selectedProvider = viewModel.selectedProvider.asMutableState()
    val subProvider by viewModel.selectedNartoSubProvider.collectAsState()
    // Starts on All, so the first composition searches everywhere. Being remembered, it returns to
    // All whenever the screen leaves composition.
    val withinProvider = remember { mutableStateOf(false) }
    // The key the chosen provider's search is stored under; null searches everywhere.
    val providerKey = if (withinProvider.value) DramaProvider.searchStorageKey(selectedProvider.value, subProvider?.id) else null
    // The text is remembered but not saved, so it is lost when the screen leaves composition.
    val query = remember { mutableStateOf("") }
    val hotSearches by viewModel.searchSuggestions.collectAsState()
    // Results, loading and loadingMore switch together with providerKey, so the shown results and
    // their loading flags always come from the same search.
    val results = (if (providerKey != null) viewModel.providerSearchResults else viewModel.searchResults).asMutableState()
    val loading = (if (providerKey != null) viewModel.providerSearchLoading else viewModel.searchLoading).asMutableState()
    val loadingMore = (if (providerKey != null) viewModel.providerSearchLoadingMore else viewModel.searchLoadingMore).asMutableState()
    // The error comes from the provider search in both modes, but it is shown only when
    // providerKey is set.
    val error by viewModel.providerSearchError.collectAsState()

    // Keyed on Unit, focus is requested once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit, block = FocusRequestCoroutine(focusRequester, null) as suspend CoroutineScope.() -> Unit)
    if (providerKey != null) {
        // Keyed only on providerKey, this runs on entering provider mode and again whenever the
        // key changes, for example after a different provider or sub-provider is chosen.
        LaunchedEffect(providerKey) { SearchSubmit(viewModel, providerKey, query).run() }
        // Keyed on both values, each keystroke cancels the previous run, so its 400 ms wait starts
        // over and only the last text is searched.
        LaunchedEffect(providerKey, query.value) { ProviderSearchDebouncer(viewModel, providerKey, query).run() }
    } else {
        // Switching modes removes the effects of the other branch from composition, which cancels
        // any debounce still waiting.
        LaunchedEffect(query.value) { SearchQueryDebouncer(viewModel, query)(this) }
    }

    Column(Modifier.fillMaxSize().background(BackgroundDark).padding(horizontal = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = TextPrimary)
            }
            // onValueChange writes the holder directly, which changes the keys of the debounce
            // effects above.
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.weight(1f).focusRequester(focusRequester),
                placeholder = { Text("Titles, genres, moods…", color = TextSecondary, maxLines = 1) },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, tint = TextSecondary) },
                trailingIcon = { SearchClearButton(viewModel, query, providerKey.orEmpty()).invoke(currentComposer, 0) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    submitSearch(viewModel, providerKey, keyboard, focusManager, query, query.value)
                }),
            )
        }
        // A chip tap only flips withinProvider. The recomposition that follows changes
        // providerKey, the result holders and the effects.
        Row(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip("All", !withinProvider.value) { withinProvider.value = false }
            // The second chip shows the selected provider's name even while All is on.
            FilterChip(selectedProvider.value.displayName, withinProvider.value) { withinProvider.value = true }
        }
        // Hot searches appear only in general mode with a blank query. In provider mode, a blank
        // query falls through to the loading, error or grid branches, in that order.
        if (providerKey == null && query.value.isBlank()) {
            Text("Hot searches", color = TextPrimary, style = MaterialTheme.typography.titleSmall)
            hotSearches.forEach { title ->
                Text(
                    title,
                    color = TextSecondary,
                    modifier = Modifier.fillMaxWidth()
                        .clickable(onClick = SetValueAndRun(title, query, viewModel, keyboard, focusManager) as () -> Unit)
                        .padding(vertical = 8.dp),
                )
            }
        } else if (loading.value) {
            Box(Modifier.fillMaxWidth().padding(24.dp)) {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = AccentColor)
            }
        } else if (providerKey != null && error != null) {
            // Retry submits the search again.
            val retry = SearchRetryAction(true, viewModel, query, providerKey, keyboard, focusManager, selectedProvider)
            Text(error.orEmpty(), color = TextSecondary)
            // A new retry action is built on each recomposition, but it reads the query and
            // provider only when tapped.
            TextButton(onClick = retry as () -> Unit) { Text("Retry", color = AccentColor) }
        } else {
            // The grid is drawn even for an empty result list, in which case it shows nothing.
            LazyVerticalGrid(
                GridCells.Fixed(3),
                Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                if (providerKey != null) {
                    // Provider results pass each drama itself, and every card looks up its own
                    // index to decide on paging.
                    items(results.value) { drama -> SearchResultCard(drama, viewModel, providerKey, onDramaClick, results, loadingMore) }
                } else {
                    items(results.value.size) { index ->
                        DramaGridItem(results.value, viewModel, onDramaClick, results, loadingMore, query, 1)
                            .invoke(this, index, currentComposer, 0)
                    }
                }
            }
        }
    }
}

/**
 * Runs the search for [query] at once, within the provider whose search is stored under
 * [providerKey] (its query saved from [queryState]) or everywhere when that is null, and puts the
 * keyboard away. The one submit action, also called onQueryChanged and submitQuery.
 */
fun submitSearch(
    viewModel: DramaViewModel,
    providerKey: String?,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    queryState: MutableState<String>,
    query: String,
) {
    // The keyboard is hidden and focus is cleared before any search, even for an empty query. A
    // missing keyboard controller is simply skipped.
    keyboardController?.hide()
    focusManager.clearFocus()
    if (providerKey != null) {
        // The saved query is read from the holder, while the searched one is the query argument.
        // Every caller in these files passes the holder's current value for both.
        viewModel.saveSearchQuery(queryState.value, providerKey)
        // Both branches pass reset = true, whereas the paging call in SearchResultCard passes
        // false.
        viewModel.searchProvider(query, providerKey, reset = true)
    } else {
        viewModel.search(query, reset = true)
    }
}

/** A provider search result; near the end of [results] it loads the provider's next page. */
@Composable
fun SearchResultCard(
    drama: Drama,
    viewModel: DramaViewModel,
    providerKey: String,
    onDramaClick: (Drama) -> Unit,
    results: MutableState<List<Drama>>,
    isLoadingMore: MutableState<Boolean>,
) {
    // indexOf returns the first equal drama, so a repeated drama reports its first position, and a
    // drama no longer in the list gives -1.
    val index = results.value.indexOf(drama)
    // The check runs again when the list grows or a load finishes, not only when the card first
    // appears.
    LaunchedEffect(index, results.value.size, isLoadingMore.value) {
        // With 20 results, cards at index 14 to 19 ask for more, since 14 >= 20 - 6. With six or
        // fewer results, every card qualifies.
        if (index >= results.value.size - 6 && !isLoadingMore.value) {
            // The query comes from viewModel.providerSearchQuery, not from the field's holder, so
            // text typed into the field does not reach this call directly.
            viewModel.searchProvider(viewModel.providerSearchQuery, providerKey, reset = false)
        }
    }
    DramaCard(drama, Modifier.padding(horizontal = 4.dp), { onDramaClick(drama) })
}

/** Opens [drama] through [onClick]; [flags] are the caller's and change nothing. */
class DramaClickAction(private val onClick: (Drama) -> Unit, private val drama: Drama, private val flags: Int) : () -> Unit {
    override fun invoke() = onClick(drama)
}

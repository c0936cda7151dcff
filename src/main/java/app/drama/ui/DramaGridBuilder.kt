/*
 * Emits the lazy-grid content for either the Home screen (mode 0) or the Library screen (mode 1)
 * into the LazyGridScope it is invoked with, as full-width section items plus ordinary grid cells.
 * Both public constructors call one private constructor that stores values of different types in
 * shared Any? slots. invoke casts those slots back according to mode, so a value put in the wrong
 * slot fails with a ClassCastException only when the grid is built. Which sections appear depends
 * on the state values read at that moment.
 */
package app.drama.ui

import android.content.Context
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.FavoriteDrama
import com.tellato.freereels.data.WatchProgress
import kotlinx.coroutines.CoroutineScope

// Grid content for two screens; `mode` is set by the constructor that was used,
// and the untyped slots hold different values in each mode.
class DramaGridBuilder private constructor(
    private val mode: Int,
    private val items: List<Any?>,
    private val history: Any?,
    private val onDramaClick: (Drama) -> Unit,
    private val continueWatchingState: MutableState<List<Any?>>,
    private val onRetry: Any?,
    private val viewModel: DramaViewModel,
    private val newReleasesState: MutableState<List<Drama>>,
    private val hiddenBookIds: Any?,
    private val recommendedState: MutableState<List<Drama>>,
    private val expandedState: MutableState<Boolean>,
    // Resumes a Continue Watching entry in the player, in both modes.
    private val onResume: (WatchProgress) -> Unit,
    // The List tab's downloads section, in mode 1.
    private val downloads: (LazyGridScope) -> Unit = {},
) : (LazyGridScope) -> Unit {

    // Home constructor. history holds the full drama list for the grid, onRetry holds the Continue
    // Watching remove callback, and hiddenBookIds holds the ids filtered out of the two carousels;
    // downloads keeps its empty default.
    constructor(
        viewModel: DramaViewModel,
        continueWatchingState: MutableState<List<Any?>>,
        newReleasesState: MutableState<List<Drama>>,
        recommendedState: MutableState<List<Drama>>,
        expandedState: MutableState<Boolean>,
        onDramaClick: (Drama) -> Unit,
        onRetry: (Any?) -> Unit,
        items: List<Any?>,
        history: List<Drama>,
        hiddenBookIds: Set<String>,
        onResume: (WatchProgress) -> Unit,
    ) : this(
        0,
        items,
        history,
        onDramaClick,
        continueWatchingState,
        onRetry,
        viewModel,
        newReleasesState,
        hiddenBookIds,
        recommendedState,
        expandedState,
        onResume,
    )

    /**
     * Library constructor. Mode 1 reuses the untyped slots: context goes in history, the remove
     * callback in onRetry as in mode 0, and coroutineScope in hiddenBookIds. The else branch casts
     * them back; the two Home lists stay empty.
     */
    constructor(
        items: List<Any?>,
        continueWatchingState: MutableState<List<Any?>>,
        context: Context,
        onDramaClick: (Drama) -> Unit,
        viewModel: DramaViewModel,
        onRemove: (Any?) -> Unit,
        coroutineScope: CoroutineScope,
        expandedState: MutableState<Boolean>,
        onResume: (WatchProgress) -> Unit,
        downloads: (LazyGridScope) -> Unit,
    ) : this(
        1,
        items,
        context,
        onDramaClick,
        continueWatchingState,
        onRemove,
        viewModel,
        mutableStateOf(emptyList()),
        coroutineScope,
        mutableStateOf(emptyList()),
        expandedState,
        onResume,
        downloads,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyGridScope) {
        when (mode) {
            0 -> {
                // The featured carousel appears only when there are featured items.
                if (items.isNotEmpty()) {
                    scope.item(span = { GridItemSpan(maxLineSpan) }) {
                        FeaturedSection(items, onDramaClick)
                    }
                }
                // The onRetry slot is cast back to the remove callback only when Continue Watching
                // has entries to show.
                if (continueWatchingState.value.isNotEmpty()) {
                    val onRemove = onRetry as (Any?) -> Unit
                    scope.item(span = { GridItemSpan(maxLineSpan) }) {
                        ContinueWatchingSection(onRemove, onResume, continueWatchingState)
                    }
                }
                // Both carousels drop every drama whose bookId is in hidden; for example, hidden
                // {"b2"} with new releases [b1, b2] leaves [b1], and a carousel that ends up empty
                // is not emitted.
                val hidden = hiddenBookIds as Set<String>
                val newReleases = newReleasesState.value.filter { it.bookId !in hidden }
                if (newReleases.isNotEmpty()) {
                    scope.item(span = { GridItemSpan(maxLineSpan) }) {
                        NewReleasesSection(newReleases, onDramaClick)
                    }
                }
                val recommended = recommendedState.value.filter { it.bookId !in hidden }
                if (recommended.isNotEmpty()) {
                    scope.item(span = { GridItemSpan(maxLineSpan) }) {
                        RecommendedSection(recommended, onDramaClick)
                    }
                }
                // The header spans the full width, while each drama is a normal cell, so the
                // dramas fill the grid's columns.
                val gridItems = history as List<Drama>
                if (gridItems.isNotEmpty()) {
                    scope.item(span = { GridItemSpan(maxLineSpan) }) {
                        AllDramasHeader()
                    }
                    scope.items(gridItems) { drama ->
                        DramaGridCell(drama, gridItems, viewModel, onDramaClick, expandedState)
                    }
                }
                // The footer follows the grid only while expandedState is true and there are grid
                // cells above it.
                if (expandedState.value && gridItems.isNotEmpty()) {
                    scope.item(span = { GridItemSpan(maxLineSpan) }) {
                        LoadingMoreFooter()
                    }
                }
            }
            else -> {
                // The empty message shows only when both favorites and Continue Watching are
                // empty; downloads and the account section still render below it.
                if (continueWatchingState.value.isEmpty() && items.isEmpty()) {
                    scope.item(span = { GridItemSpan(maxLineSpan) }) {
                        EmptyLibraryMessage()
                    }
                }
                val context = history as Context
                if (items.isNotEmpty()) {
                    scope.item(span = { GridItemSpan(maxLineSpan) }) {
                        ItemsHeader()
                    }
                    // Each favorite takes a full row; a click converts the FavoriteDrama with
                    // toDrama before calling onDramaClick.
                    scope.items(items.size, span = { GridItemSpan(maxLineSpan) },
                        itemContent = favoriteDramaItem(items as List<FavoriteDrama>, { onDramaClick(it.toDrama()) }, viewModel))
                }
                if (continueWatchingState.value.isNotEmpty()) {
                    scope.item(span = { GridItemSpan(maxLineSpan) }) {
                        ContinueWatchingHeader()
                    }
                    val value = continueWatchingState.value
                    // Each card gets the onRetry slot as its remove callback, the same as the Home
                    // section.
                    scope.items(value, span = { GridItemSpan(maxLineSpan) }) { item ->
                        ContinueWatchingCard(item as WatchProgress, onResume, onRetry as (Any?) -> Unit)
                    }
                }
                // The downloads section sits between Continue Watching and the account section.
                downloads(scope)
                // The account section is always emitted, and always last.
                val coroutineScope = hiddenBookIds as CoroutineScope
                scope.item(span = { GridItemSpan(maxLineSpan) }) {
                    AccountSection(coroutineScope, context, expandedState)
                }
            }
        }
    }
}

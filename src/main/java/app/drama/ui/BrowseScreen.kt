/*
 * Lays out the browse screens: a genre chip row above the catalogue's tabs. Each tab shows either
 * a three-column grid of dramas or, for ranking tabs, a topic chip row over a ranked list. Data
 * comes from view model state flows. The chosen tab is a remembered index, and an effect keyed on
 * the tab list and that index loads it. Cells pull the next page themselves: one among the last
 * three, composed while nothing more is loading, starts a load. An empty list shows a spinner or a
 * Retry chip.
 */
package app.drama.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import app.drama.theme.BackgroundDark
import app.drama.theme.TextSecondary
import com.tellato.freereels.data.BrowseTab
import com.tellato.freereels.data.CategoryFilterGroup
import com.tellato.freereels.data.Drama
import kotlinx.coroutines.CoroutineScope

// The last cells of a list ask for its next page.
private const val NEXT_PAGE_MARGIN = 3

/**
 * The Browse tab: the genres, each opening its feed, above the Rush catalogue's tabs.
 * [onOpenDrama] gets the book id of a drama tapped, [onOpenGenre] a genre's name.
 */
@Composable
fun BrowseScreen(viewModel: DramaViewModel, onOpenDrama: (String) -> Unit, onOpenGenre: (String) -> Unit) {
    Column(Modifier.fillMaxSize().background(BackgroundDark).padding(top = 12.dp)) {
        ChipRow {
            // Genre chips are never drawn as selected; a tap only opens that genre.
            items(DramaViewModel.GENRES) { genre -> FilterChip(genre, false) { onOpenGenre(genre) } }
        }
        Spacer(Modifier.height(8.dp))
        // The weight gives the tabs area all the height left below the genres and the spacer.
        BrowseTabsContent(viewModel, onOpenDrama, Modifier.weight(1f))
    }
}

/**
 * The Rush catalogue's browse tabs (the Browse tab, and Rush Drama in Sources): the tab chips, then
 * the chosen tab's grid (with the filter groups on the Categories tab), or for the Rankings tab
 * the ranking topics and the chosen topic's ranked list.
 */
@Composable
internal fun BrowseTabsContent(viewModel: DramaViewModel, onOpenDrama: (String) -> Unit, modifier: Modifier = Modifier) {
    val tabs by viewModel.browseTabs.collectAsState()
    // Recreated whenever the tab list changes, so the select action always sees the current list.
    val tabsState = remember(tabs) { mutableStateOf(tabs) }
    // Starts at 0 and is not reset when the tabs change. If it falls past the end, getOrNull below
    // gives null and neither layout is drawn.
    val selected = remember { mutableIntStateOf(0) }
    // Choosing a tab (or a new tab list) loads the chosen tab afresh.
    LaunchedEffect(tabs, selected.intValue) {
        @Suppress("UNCHECKED_CAST")
        (SuspendSelectTab(tabsState, selected, viewModel, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    // Remembered per onOpenDrama. A tap on a drama without a book id does nothing.
    val onDramaClick: (Drama) -> Unit = remember(onOpenDrama) { { drama -> drama.bookId?.let(onOpenDrama) } }
    val tab = tabs.getOrNull(selected.intValue)
    Column(modifier) {
        // Receives the selected state itself, not its value, so it is rebuilt only when the tab
        // list changes.
        val tabChip = remember(tabs) { BrowseContentRenderer(tabs, selected, 0) }
        val key = remember { LazyItemMapper(0) }
        ChipRow {
            // Chips are keyed by a value LazyItemMapper derives from each tab, not by their
            // position.
            items(tabs.size, key = { key(tabs[it]) }) { tabChip.invoke(this, it) }
        }
        Spacer(Modifier.height(8.dp))
        // channelType 3 picks the ranking layout; any other type gets the grid.
        if (tab != null && tab.channelType == 3) {
            RankingList(viewModel, tab, onDramaClick)
        } else if (tab != null) {
            TabGrid(viewModel, tab, onDramaClick)
        }
    }
}

@Composable
private fun ColumnScope.RankingList(viewModel: DramaViewModel, tab: BrowseTab, onDramaClick: (Drama) -> Unit) {
    val topics by viewModel.rankingTopics.collectAsState()
    val topic by viewModel.selectedRankingTopic.collectAsState()
    // Recreated when the selected topic changes, so the chips and the retry action use the current
    // topic.
    val topicState = remember(topic) { mutableStateOf<Any?>(topic) }
    val rankings by viewModel.rankingsData.collectAsState()
    val loading = viewModel.isLoading.collectAsState()
    val loadingMore = viewModel.isLoadingMore.collectAsState()
    // Rankings are keyed by topic id. A topic with nothing loaded yet gives an empty list, which
    // brings up the retry row.
    val dramas = rankings[topic.id].orEmpty()
    // Keyed on the topic list and on topicState, which is new for each topic, so choosing a topic
    // also rebuilds the chip builder.
    val topicChip = remember(topics, topicState) { TabItemLambda(topics, viewModel, topicState, 0) }
    ChipRow {
        items(topics.size) { topicChip.invoke(this, it) }
    }
    LazyColumn(Modifier.weight(1f)) {
        // dramaListContent returns a builder, which the trailing () runs at once in this
        // LazyColumn's scope. Without it, no rows are added.
        dramaListContent(dramas, viewModel, onDramaClick, loadingMore, loading)()
        if (dramas.isEmpty()) {
            // The action gets true here and false from the grid.
            item { LoadingOrRetry(loading.value, BrowseTabSelectAction(true, viewModel, tab, topicState)) }
        }
    }
}

@Composable
private fun ColumnScope.TabGrid(viewModel: DramaViewModel, tab: BrowseTab, onDramaClick: (Drama) -> Unit) {
    val tabDramas by viewModel.tabDramas.collectAsState()
    val groups by viewModel.categoryFilterGroups.collectAsState()
    val filters by viewModel.selectedFilters.collectAsState()
    val loading = viewModel.isLoading.collectAsState()
    val loadingMore = viewModel.isLoadingMore.collectAsState()
    // Dramas are looked up by the tab itself, so a tab missing from the map shows the empty state.
    val dramas = tabDramas[tab].orEmpty()
    LazyVerticalGrid(
        GridCells.Fixed(3),
        Modifier.weight(1f),
        contentPadding = PaddingValues(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The Categories tab filters its grid by one option of each group.
        if (tab.channelType == 4) {
            for (group in groups) {
                // Each group's chip row is keyed by the group key and spans the full grid width
                // above the dramas.
                item(key = group.key, span = { GridItemSpan(maxLineSpan) }) {
                    ChipRow {
                        items(group.options) { option ->
                            FilterChip(option, option.equals(filters[group.key], ignoreCase = true)) {
                                onSelectLegacyCategory(viewModel, group, option)
                            }
                        }
                    }
                }
            }
        }
        // As with the ranked list, the trailing () runs the returned builder inside this grid's
        // scope.
        browseGridContent(dramas, tab, onDramaClick, loadingMore, viewModel)()
        if (dramas.isEmpty()) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                LoadingOrRetry(loading.value, BrowseTabSelectAction(false, viewModel, tab, null))
            }
        }
    }
}

/**
 * Returns the ranked rows as a builder for a LazyListScope. isLoadingMore is read when the builder
 * runs, not when it is created.
 */
internal fun dramaListContent(
    dramas: List<Drama>,
    viewModel: DramaViewModel,
    onDramaClick: (Drama) -> Unit,
    isLoadingMore: State<Boolean>,
    isLoading: State<Boolean>,
): LazyListScope.() -> Unit = {
    items(dramas) { drama ->
        DramaListRow(drama, dramas, viewModel, onDramaClick, isLoadingMore, isLoading)
    }
    if (isLoadingMore.value) {
        // The footer comes after the items and exists only while more items are loading.
        item { LoadingMoreFooter() }
    }
}

/**
 * The grid counterpart of dramaListContent. Each cell gets the whole list, so it can tell how near
 * the end it is.
 */
internal fun browseGridContent(
    dramas: List<Drama>,
    tab: BrowseTab,
    onDramaClick: (Drama) -> Unit,
    isLoadingMore: State<Boolean>,
    viewModel: DramaViewModel,
): LazyGridScope.() -> Unit = {
    items(dramas) { drama ->
        BrowseGridCard(drama, dramas, tab, onDramaClick, isLoadingMore, viewModel)
    }
    if (isLoadingMore.value) {
        // Spans the full row, so the footer sits under the grid instead of in a single cell.
        item(span = { GridItemSpan(maxLineSpan) }) { LoadingMoreFooter() }
    }
}


/** A cell of a browse tab's grid; the last cells ask for the tab's next page. */
@Composable
internal fun BrowseGridCard(
    drama: Drama,
    dramas: List<Drama>,
    tab: BrowseTab,
    onDramaClick: (Drama) -> Unit,
    isLoadingMore: State<Boolean>,
    viewModel: DramaViewModel,
) {
    // With 10 dramas, cells 7, 8 and 9 qualify, because 7 >= 10 - 3, unless more is already
    // loading. With fewer than 3 dramas, every cell qualifies.
    if (dramas.indexOf(drama) >= dramas.size - NEXT_PAGE_MARGIN && !isLoadingMore.value) {
        // Each qualifying cell has its own effect keyed on tab and list size, so it runs again
        // only after a page changes the size. The flag is false here and true from
        // onSelectLegacyCategory.
        LaunchedEffect(tab, dramas.size) { viewModel.loadBrowseTab(tab, false) }
    }
    DramaCard(drama, onClick = { onDramaClick(drama) })
}

/** A row of a ranking topic's list, ranked from 1; the last rows ask for the topic's next page. */
@Composable
internal fun DramaListRow(
    drama: Drama,
    dramas: List<Drama>,
    viewModel: DramaViewModel,
    onDramaClick: (Drama) -> Unit,
    isLoadingMore: State<Boolean>,
    isLoading: State<Boolean>,
) {
    val index = dramas.indexOf(drama)
    // Unlike the grid, it also waits while the first page is loading.
    if (index >= dramas.size - NEXT_PAGE_MARGIN && !isLoadingMore.value && !isLoading.value) {
        // Reads the selected topic from the view model when the effect starts.
        LaunchedEffect(dramas.size) { viewModel.loadRankingTopic(viewModel.selectedRankingTopic.value, false) }
    }
    // index + 1 is the rank shown, so the first drama is ranked 1.
    DramaInfo(drama, index + 1, { onDramaClick(drama) })
}

/** Chooses [label] in the filter [group] and loads the Categories tab with it. */
internal fun onSelectLegacyCategory(viewModel: DramaViewModel, group: CategoryFilterGroup, label: String) {
    // The filter is stored before the reload starts. If no tab has channelType 4, only the filter
    // changes.
    viewModel.selectFilter(group.key, label)
    viewModel.browseTabs.value.firstOrNull { it.channelType == 4 }?.let { viewModel.loadBrowseTab(it, true) }
}

/** A row of chips that scrolls sideways. */
@Composable
internal fun ChipRow(content: LazyListScope.() -> Unit) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/** An empty list's place: the spinner while it loads, else a note and a Retry chip. */
@Composable
internal fun LoadingOrRetry(loading: Boolean, onRetry: () -> Unit, message: String = "Nothing here yet") {
    // While loading, the footer spinner replaces the message and no Retry chip is shown.
    if (loading) {
        LoadingMoreFooter()
        return
    }
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(message, color = TextSecondary)
        Spacer(Modifier.height(10.dp))
        // An unselected FilterChip serves as the Retry button.
        FilterChip("Retry", false, onRetry)
    }
}

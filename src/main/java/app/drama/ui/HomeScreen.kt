/*
 * Builds the Home tab from the view model's flows. Each list is read either as Compose state or as
 * a MutableState mirror, and the recommended list is derived by effects that rerun when the
 * all-dramas, My List or trending lists change. The whole grid is then handed to DramaGridBuilder.
 * MyListProvider puts the favorite ids and a toggle into composition locals, so every card below
 * can show and flip its My List membership. DramaGridCell asks for more of the feed when a cell
 * near its end composes, and an empty first visit or a pull-down runs ResetTask.
 */
package app.drama.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.FavoriteDrama
import com.tellato.freereels.data.WatchProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** Mirrors a view-model flow into a MutableState, the form the grid builders take. */
@Composable
internal fun <T> StateFlow<T>.asMutableState(): MutableState<T> {
    // Keyed on the flow, so a different flow gets new state seeded from its current value; the
    // effect below copies each later emission in and restarts when the flow changes.
    val state = remember(this) { mutableStateOf(value) }
    LaunchedEffect(this) { collect { state.value = it } }
    return state
}

/**
 * Gives the MyListButtons below the ids in [favorites] and a toggle that hands the tapped drama,
 * found among [dramas] or in My List, to [onToggle].
 */
@Composable
fun MyListProvider(favorites: List<FavoriteDrama>, dramas: List<Drama>, onToggle: (Any?) -> Unit, content: @Composable () -> Unit) {
    // The toggle searches the on-screen dramas first and falls back to the favorite entry turned
    // into a Drama, so a favorite missing from every list can still be toggled; an id found in
    // neither is ignored and onToggle is not called.
    val toggle: (String) -> Unit = { id ->
        (dramas.firstOrNull { it.bookId == id } ?: favorites.firstOrNull { it.bookId == id }?.toDrama())?.let(onToggle)
    }
    // The id set is rebuilt from favorites each time this function recomposes, so the buttons
    // follow the latest favorites.
    CompositionLocalProvider(
        LocalMyListIds provides favorites.map { it.bookId }.toSet(),
        LocalOnMyListToggle provides toggle,
        content = content,
    )
}

/**
 * The Home tab (DramaGridBuilder mode 0): the featured carousel, Continue Watching, New Releases,
 * Recommended and the feed of all dramas, which loads its next page near its end. Pulling down
 * reloads the lists.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(viewModel: DramaViewModel, onDramaClick: (Drama) -> Unit, onResume: (WatchProgress) -> Unit) {
    val banners by viewModel.banners.collectAsState()
    val allDramas = viewModel.allDramas.asMutableState()
    val trending = viewModel.trendingDramas.asMutableState()
    val newReleases = viewModel.newReleases.asMutableState()
    // The List<Any?> type matches ContinueWatchingSection's parameter; the entries are later
    // narrowed to WatchProgress.
    val continueWatching = viewModel.continueWatching.asMutableState<List<Any?>>()
    val feed by viewModel.forYouDramas.collectAsState()
    val loadingMore = viewModel.forYouLoading.asMutableState()
    val refreshing by viewModel.isRefreshing.collectAsState()
    val favorites by viewModel.favorites.collectAsState()
    // Keyed on favorites, so a changed favorites list recreates this state with freshly converted
    // dramas, which also restarts the merge effect below.
    val myList = remember(favorites) { mutableStateOf(favorites.map { it.toDrama() }) }
    // Starts empty and is handed to RecommendedListMerger together with the lists it depends on.
    val recommended = remember { mutableStateOf<List<Drama>>(emptyList()) }
    // The first visit loads the home lists; the feed starts with the view model.
    LaunchedEffect(viewModel) {
        // Both checks read the flows' current values directly, so coming back to the tab with data
        // already loaded, or while a refresh runs, starts no second load.
        if (viewModel.allDramas.value.isEmpty() && !viewModel.isRefreshing.value) ResetTask(viewModel, 0).invoke()
    }
    // Restarts whenever the all-dramas or trending list changes, so recommendations are requested
    // again for the latest data.
    LaunchedEffect(allDramas.value, trending.value, block = RecommendationsSuspend(viewModel, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(
        allDramas.value, myList.value, trending.value,
        block = RecommendedListMerger(allDramas, myList, trending, recommended, null) as suspend CoroutineScope.() -> Unit,
    )
    // What is already in Continue Watching is not offered again in New Releases and Recommended.
    val watching = continueWatching.value.mapNotNull { (it as? WatchProgress)?.bookId }.toSet()
    Box(Modifier.fillMaxSize()) {
        // Kind 1 draws the gradient background, and it comes first in the Box so the refresh box
        // and grid are drawn over it.
        ModifierRecomposer(0, 1, Modifier).invoke(currentComposer, 0)
        // Pulling down runs the same ResetTask as the first visit, and the spinner follows
        // isRefreshing.
        PullToRefreshBox(refreshing, { ResetTask(viewModel, 0).invoke() }, Modifier.fillMaxSize()) {
            // The toggle's lookup pool joins every list on screen; a drama listed twice does no
            // harm because the toggle takes the first match by id. ContinueWatchingActions kind 1
            // receives the drama the toggle resolves.
            MyListProvider(favorites, banners + allDramas.value + trending.value + newReleases.value + feed, ContinueWatchingActions(viewModel, 1)) {
                // Three fixed columns, with bottom padding so the last row does not touch the
                // edge.
                LazyVerticalGrid(
                    GridCells.Fixed(3),
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 16.dp),
                    content = DramaGridBuilder(
                        viewModel, continueWatching, newReleases, recommended, loadingMore, onDramaClick,
                        ContinueWatchingActions(viewModel, 0), banners, feed, watching, onResume,
                    ),
                )
            }
        }
    }
}

/** The carousel of featured dramas, with the promo badge over its top. */
@Composable
fun FeaturedSection(items: List<Any?>, onDramaClick: (Drama) -> Unit) {
    // The Box draws the carousel first and the badge second, so the badge lies over the carousel's
    // top-start corner, pushed below the status bar.
    Box {
        ListRecomposer(items, onDramaClick, 0, 0).invoke(currentComposer, 0)
        ModifierRecomposer(0, 0, Modifier.align(Alignment.TopStart).statusBarsPadding().padding(12.dp)).invoke(currentComposer, 0)
    }
}

/** Continue Watching: tapping an entry resumes it; a cover that fails to load drops its entry. */
@Composable
fun ContinueWatchingSection(onRemove: (Any?) -> Unit, onResume: (WatchProgress) -> Unit, continueWatchingState: MutableState<List<Any?>>) {
    // associateBy keeps the last entry for each bookId, so a duplicated id shows once; entries
    // that are not WatchProgress are dropped.
    val entries = continueWatchingState.value.filterIsInstance<WatchProgress>().associateBy { it.bookId }
    // The row hands back Drama values, so open and remove map them back to their WatchProgress by
    // bookId; a drama without an entry does nothing.
    val open = { drama: Drama -> entries[drama.bookId]?.let(onResume) }
    val remove = { drama: Drama -> entries[drama.bookId]?.let(onRemove) }
    ThreeWayAction("Continue Watching", entries.values.map { it.toDrama() }, open, remove, "Resume", 0).invoke(currentComposer, 0)
}

@Composable
fun LazyGridItemScope.NewReleasesSection(dramas: List<Drama>, onDramaClick: (Drama) -> Unit) {
    // The list is copied into a new ArrayList before SectionContent mode 1 receives it.
    SectionContent(ArrayList(dramas), onDramaClick, 1)(this)
}

/** The first ten recommended dramas, ranked. */
@Composable
fun RecommendedSection(dramas: List<Drama>, onDramaClick: (Drama) -> Unit) {
    // take(10) caps the section at ten rows and a shorter list shows all it has; ranks start at 1,
    // so index 0 is shown as rank 1.
    Column(Modifier.padding(vertical = 6.dp)) {
        SectionTitle("Recommended", null)
        dramas.take(10).forEachIndexed { index, drama ->
            DramaActionTask(drama, index + 1, { onDramaClick(drama) }, Modifier, 0).invoke(currentComposer, 0)
        }
    }
}

@Composable
fun AllDramasHeader() {
    SectionTitle("All Dramas", null)
}

/** A feed cell; a cell within six of the feed's end asks for the next page unless one is loading. */
@Composable
fun DramaGridCell(drama: Drama, dramas: List<Drama>, viewModel: DramaViewModel, onDramaClick: (Drama) -> Unit, loadingMore: MutableState<Boolean>) {
    // With 20 dramas the bound is 14, so cells at index 14 to 19 qualify; with six or fewer, every
    // cell does. indexOf finds the first equal drama, so a duplicate takes its first copy's
    // position.
    if (dramas.indexOf(drama) >= dramas.size - 6 && !loadingMore.value) {
        // Keyed on the list size, so the request runs again only after the feed's size changes,
        // not on every recomposition of a qualifying cell.
        LaunchedEffect(dramas.size) { viewModel.refreshFeatured(false) }
    }
    DramaCardRecomposer(drama, Modifier.padding(4.dp), { onDramaClick(drama) }, null, null, 0, 0).invoke(currentComposer, 0)
}

@Composable
fun LoadingMoreFooter() {
    // Kind 3 reaches ModifierRecomposer's default branch, the loading indicator, at full width
    // with 16 dp padding.
    ModifierRecomposer(0, 3, Modifier.fillMaxWidth().padding(16.dp)).invoke(currentComposer, 0)
}

/*
 * Builds the List tab from the view model's favorites and continue-watching flows plus the offline
 * downloads, laid out as a three-column grid with the offline group sheet over it. Two launched
 * effects start on first composition: one keyed on the view model syncs the library, the other
 * keyed on Unit reloads the channels and saved episodes. Continue-watching entries that are
 * WatchProgress become dramas for MyListProvider. The grid builder receives the raw state, the
 * shared checking flag, the coroutine scope and the downloads' items.
 */
package app.continueflow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.drama.DramaViewModel
import app.drama.ui.DramaGridBuilder
import app.drama.ui.MyListProvider
import app.drama.ui.OfflineGroupSheet
import app.drama.ui.SuspendInitAction
import app.drama.ui.rememberOfflineDownloads
import app.drama.ui.SyncSuspend
import app.drama.ui.asMutableState
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.WatchProgress
import kotlinx.coroutines.CoroutineScope

/**
 * The List tab (DramaGridBuilder mode 1): My List, Continue Watching, the downloads (with the open
 * drama's episodes over them) and the settings footer.
 * [onResume] plays an entry from its episode, [onRemove] drops it from Continue Watching,
 * [onToggleFavorite] adds a drama to My List or takes it out, [onDramaClick] opens a drama.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ContinueFlow(
    viewModel: DramaViewModel,
    onResume: (WatchProgress) -> Unit,
    onRemove: (Any?) -> Unit,
    onToggleFavorite: (Any?) -> Unit,
    onDramaClick: (Drama) -> Unit,
) {
    // The library is read again each time the tab shows.
    LaunchedEffect(viewModel, block = SyncSuspend(viewModel, null) as suspend CoroutineScope.() -> Unit)
    val favorites by viewModel.favorites.collectAsState()
    // Kept as the state object rather than its value, so DramaGridBuilder gets the state itself
    // and not a copy of the list.
    val continueWatching = viewModel.continueWatching.asMutableState<List<Any?>>()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts false, survives recomposition, and is handed as state to the grid builder.
    val checking = remember { mutableStateOf(false) }
    // The channels again, and the saved episodes with their downloads.
    LaunchedEffect(Unit, block = SuspendInitAction(viewModel, context, null) as suspend CoroutineScope.() -> Unit)
    val downloads = rememberOfflineDownloads(context)
    // Entries of any other type are dropped, e.g. two WatchProgress and one other value give two
    // dramas. Recomputed on every recomposition.
    val watching = continueWatching.value.filterIsInstance<WatchProgress>().map { it.toDrama() }
    MyListProvider(favorites, watching, onToggleFavorite) {
        Box(Modifier.fillMaxSize()) {
            LazyVerticalGrid(
                GridCells.Fixed(3),
                Modifier.fillMaxSize(),
                content = DramaGridBuilder(favorites, continueWatching, context, onDramaClick, viewModel, onRemove, scope, checking, onResume, downloads::items),
            )
            // Drawn after the grid in the same Box, so it lies above it.
            OfflineGroupSheet(downloads)
        }
    }
}

package app.drama.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.WatchProgress
import kotlinx.coroutines.CoroutineScope

/**
 * Scaffold body for the detail screen: a spinner before any drama exists, otherwise a four-column
 * grid built by DetailGridContentLambda.
 */
private class DetailContentLambda(
    private val initialIndex: Int,
    private val detailViewModel: DramaViewModel,
    private val snackbarHost: SnackbarHostState,
    private val pageState: MutableState<*>,
    private val sheetState: MutableState<*>,
    private val menuState: MutableState<*>,
    private val isLoading: MutableState<Boolean>,
    private val dialogState: MutableState<*>,
    private val rangeState: MutableState<*>,
    private val filterState: MutableState<*>,
    private val messageState: MutableState<*>,
    private val context: Context,
    private val drama: Drama?,
    private val watchProgress: WatchProgress?,
    private val onPlayClick: () -> Unit,
    private val onFavoriteToggle: () -> Unit,
    private val onEpisodeSelected: (Int) -> Unit,
    private val onOpenUrl: (String) -> Unit,
    private val onShowMessage: (String) -> Unit,
    private val bookId: String,
    private val episodes: List<Drama>,
    private val scope: CoroutineScope,
    private val isFavorite: Boolean
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Spinner only while nothing has been loaded yet
        if (isLoading.value && drama == null) {
            // Reached only when loading with no drama yet. A reload with a drama already present
            // keeps the grid visible.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            }
        } else {
            // Every constructor input except snackbarHost is a key. A change in any key builds a
            // new grid content lambda, and the same inputs keep the existing one.
            val content = remember(
                drama, onPlayClick, episodes, watchProgress, onEpisodeSelected, onFavoriteToggle, initialIndex,
                isFavorite, pageState, sheetState, detailViewModel, scope, context, onOpenUrl, menuState, isLoading,
                bookId, dialogState, rangeState, filterState, messageState, onShowMessage
            ) {
                DetailGridContentLambda(
                    initialIndex, detailViewModel, snackbarHost, pageState, sheetState, menuState, isLoading,
                    dialogState, rangeState, filterState, messageState, context, drama, watchProgress, onPlayClick,
                    onFavoriteToggle, onEpisodeSelected, onOpenUrl, onShowMessage, bookId, episodes, scope, isFavorite
                )
            }
            // The bottom padding is the scaffold's bottom inset plus 32dp. With a 48dp inset, the
            // last row ends 80dp above the screen edge.
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = paddingValues.calculateBottomPadding() + 32.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = content
            )
        }
    }
}

package app.drama.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.WatchProgress

/**
 * Scaffold body for the detail screen: a spinner before any drama exists, otherwise a four-column
 * grid built by DetailGridContentLambda. [initialIndex] is the episode that Play opens,
 * [onOpenDrama] opens a recommended drama by its id and [onOpenGenre] a genre's feed.
 */
internal class DetailContentLambda(
    private val initialIndex: Int,
    private val detailViewModel: DramaViewModel,
    private val isLoading: State<Boolean>,
    private val episodesLoading: State<Boolean>,
    private val recommendationsLoading: State<Boolean>,
    private val drama: Drama?,
    private val watchProgress: WatchProgress?,
    private val onPlayClick: () -> Unit,
    private val onFavoriteToggle: () -> Unit,
    private val onEpisodeSelected: (Int) -> Unit,
    private val onOpenDrama: (String) -> Unit,
    private val onOpenGenre: (String) -> Unit,
    private val bookId: String,
    private val episodes: List<Episode>,
    private val recommendations: List<Drama>,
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
            // Every constructor input is a key. A change in any key builds a new grid content
            // lambda, and the same inputs keep the existing one.
            val content = remember(
                drama, onPlayClick, episodes, watchProgress, onEpisodeSelected, onFavoriteToggle, initialIndex,
                isFavorite, episodesLoading, detailViewModel, recommendations, onOpenDrama, recommendationsLoading, isLoading,
                bookId, onOpenGenre
            ) {
                DetailGridContentLambda(
                    initialIndex, detailViewModel, isLoading, episodesLoading, recommendationsLoading,
                    drama, watchProgress, onPlayClick,
                    onFavoriteToggle, onEpisodeSelected, onOpenDrama, onOpenGenre, bookId, episodes, recommendations, isFavorite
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

/*
 * Adapts DramaDetailScreen's separate callbacks into route strings for a single navigation lambda,
 * and passes the view model in as the screen's repository.
 */
package detail

import androidx.compose.runtime.Composable
import app.drama.DramaViewModel
import app.drama.ui.DramaDetailScreen
import app.drama.ui.DramaRoutes

/** The drama detail for a host that goes everywhere by route: [onNavigate] gets the player's, another drama's or a genre's route. */
@Composable
fun DetailScreen(bookId: String, viewModel: DramaViewModel, onBack: () -> Unit, onNavigate: (String) -> Unit) {
    DramaDetailScreen(
        bookId = bookId,
        repository = viewModel,
        onPlay = { onNavigate(DramaRoutes.episode(0, bookId)) },
        onPlayEpisode = { index -> onNavigate(DramaRoutes.episode(index, bookId)) },
        onBack = onBack,
        onOpenDrama = { id -> onNavigate(DramaRoutes.detail(id)) },
        onOpenGenre = { genre -> onNavigate(DramaRoutes.genre(genre)) },
    )
}

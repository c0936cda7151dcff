/*
 * Draws the content for one navigation destination, chosen by the kind given at construction, and
 * wires each screen's callbacks to the shared DramaViewModel and NavController. Arguments are read
 * from the back stack entry and URL-decoded before use. Callbacks that open another drama call
 * setCurrentBook with its id first and only then navigate.
 */
package app.drama.ui

import android.net.Uri
import androidx.navigation.NavBackStackEntry
import app.drama.DramaViewModel
import androidx.navigation.NavController
import androidx.compose.runtime.Composable
import androidx.savedstate.getInt
import androidx.savedstate.getString

/** Route content by kind — 0 genre / 1 player / 2 episodes / else detail */
class DramaNavGraphBuilder(
    private val repository: DramaViewModel,
    private val navController: NavController,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        when (kind) {
            0 -> {
                // A missing arguments bundle or key yields an empty string, and Uri.decode turns
                // escapes back into plain text, e.g. Time%20Travel becomes Time Travel.
                val genreArg = entry.arguments?.getString("genre").orEmpty()
                val genre = Uri.decode(genreArg)
                // A blank genre composes nothing, so the destination stays empty rather than
                // loading an unnamed feed.
                if (genre.isNotBlank()) {
                    GenreFeedScreen(
                        genre = genre,
                        viewModel = repository,
                        onBack = { navController.popBackStack() },
                        onOpenDrama = { bookId: String ->
                            repository.setCurrentBook(bookId)
                            navController.navigate(DramaRoutes.detail(bookId))
                        },
                    )
                }
            }
            1 -> {
                // A missing or blank bookId becomes null and the player is not composed; the start
                // episode falls back to 0 when the entry has no arguments.
                val id = Uri.decode(entry.arguments?.getString("bookId").orEmpty()).ifBlank { null }
                if (id != null) {
                    DramaPlayerScreen(
                        modifier = null,
                        bookId = id,
                        startEpisodeIndex = entry.arguments?.getInt("episodeIndex") ?: 0,
                        repository = repository,
                        onBack = { navController.popBackStack() },
                    )
                }
            }
            // The episode list route reads no arguments from the entry; it leaves only through the
            // callbacks below.
            2 ->
                EpisodeRoute(
                    repository = repository,
                    onOpenDrama = { bookId: String ->
                        repository.setCurrentBook(bookId)
                        navController.navigate(DramaRoutes.detail(bookId))
                    },
                    onPlayDrama = { bookId: String ->
                        repository.setCurrentBook(bookId)
                        navController.navigate(DramaRoutes.episode(0, bookId))
                    },
                    onOpenGenre = { genre: String ->
                        repository.setCurrentBook(genre)
                        navController.navigate(DramaRoutes.genre(genre))
                    },
                    onNavigate = { route: String ->
                        repository.setCurrentBook(route)
                        navController.navigate(route)
                    },
                )
            else -> {
                // Uses the same bookId decoding as the player branch; Play starts at episode 0,
                // and a tapped episode passes its own index.
                val id = Uri.decode(entry.arguments?.getString("bookId").orEmpty()).ifBlank { null }
                if (id != null) {
                    DramaDetailScreen(
                        bookId = id,
                        repository = repository,
                        onPlay = { navController.navigate(DramaRoutes.episode(0, id)) },
                        onPlayEpisode = { index: Int -> navController.navigate(DramaRoutes.episode(index, id)) },
                        onBack = { navController.popBackStack() },
                        onOpenDrama = { otherId: String ->
                            repository.setCurrentBook(otherId)
                            navController.navigate(DramaRoutes.detail(otherId)) {
                                // Also removes the current detail entry, so moving between related
                                // dramas replaces it instead of stacking: [home, detail(a)]
                                // becomes [home, detail(b)], and Back returns to home.
                                popUpTo(DramaRoutes.detail(id)) { inclusive = true }
                            }
                        },
                        onOpenGenre = { genre: String -> navController.navigate(DramaRoutes.genre(genre)) },
                    )
                }
            }
        }
    }
}

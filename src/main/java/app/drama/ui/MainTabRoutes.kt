/*
 * Registers one composable destination per bottom-bar tab on the NavGraphBuilder, turning each
 * screen's Drama or WatchProgress callbacks into navigation by bookId. Detail and play go through
 * onOpenDrama and onPlayDrama, episode and genre routes go through onNavigate, and search's back
 * action pops navController.
 */
package app.drama.ui

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.continueflow.ContinueFlow
import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama

/**
 * The tab routes of the main screen's NavHost: home, browse, foryou, providers, mylist and search.
 * [onOpenDrama] opens a drama's detail, [onPlayDrama] plays it, [onShare] shares it and
 * [onNavigate] goes to any other top-level route.
 */
class MainTabRoutes(
    private val viewModel: DramaViewModel,
    private val navController: NavController,
    private val onOpenDrama: (String) -> Unit,
    private val onPlayDrama: (String) -> Unit,
    private val onShare: (Drama) -> Unit,
    private val onNavigate: (String) -> Unit,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        // A drama opens its detail; a Continue Watching entry resumes in the player at its episode.
        builder.composable(HomeTab.home.name) {
            // A drama with a null bookId opens nothing.
            HomeScreen(viewModel, { it.bookId?.let(onOpenDrama) }, { onNavigate(DramaRoutes.episode(it.episodeIndex, it.bookId)) })
        }
        builder.composable(BrowseNavTab.browse.name) { BrowseScreen(viewModel, onOpenDrama) { onNavigate(DramaRoutes.genre(it)) } }
        // A null bookId becomes an empty string here, so play is still called.
        builder.composable(ForYouTab.forYou.name) { ForYouScreen(viewModel) { onPlayDrama(it.bookId.orEmpty()) } }
        builder.composable(AppsItem.apps.name) { providerScreen(viewModel, onOpenDrama) }
        builder.composable(VideoLibraryItem.videoLibrary.name) {
            ContinueFlow(
                viewModel, { onNavigate(DramaRoutes.episode(it.episodeIndex, it.bookId)) },
                ContinueWatchingActions(viewModel, 0), ContinueWatchingActions(viewModel, 1), { it.bookId?.let(onOpenDrama) },
            )
        }
        builder.composable(SearchItem.search.name) {
            // navController here is the tab controller from MainScreen, so closing search pops the
            // tab stack, not the outer one.
            SearchScreen(viewModel, { onOpenDrama(it.bookId.orEmpty()) }, { navController.popBackStack() })
        }
    }
}

/*
 * Declares the navigation graph with splash, main, detail, genre feed and player destinations.
 * Each destination reads its string or int arguments from the back-stack entry and routes screen
 * callbacks through the shared NavController. The single DramaViewModel is handed to main and
 * genre, and it also serves as the repository for detail and player. A separate related-drama
 * handler loads the chosen drama into that view model before it navigates.
 */
package app.drama.ui

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import androidx.savedstate.getInt
import androidx.savedstate.getString
import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama

internal class NavHostBuilderLambda(
    private val navController: NavController,
    private val bookId: String,
    private val viewModel: DramaViewModel
) : (NavGraphBuilder) -> Unit {
    override fun invoke(nav: NavGraphBuilder) {
        nav.composable("splash") { SplashScreen(navController, bookId) }
        nav.composable("main") {
            MainScreen(
                viewModel = viewModel,
                navController = navController
            )
        }
        // Detail opens by route or by five deep-link patterns, and each one fills bookId from a
        // path segment or from the d query parameter.
        nav.composable(
            route = "detail/{bookId}",
            arguments = listOf(navArgument("bookId") { type = NavType.StringType }),
            deepLinks = listOf(
                navDeepLink { uriPattern = "freereels://drama/{bookId}" },
                navDeepLink { uriPattern = "https://video-app.example/d/{bookId}" },
                navDeepLink { uriPattern = "https://www.video-app.example/d/{bookId}" },
                navDeepLink { uriPattern = "https://video-app.example/share.php?d={bookId}" },
                navDeepLink { uriPattern = "https://www.video-app.example/share.php?d={bookId}" },
            )
        ) { entry ->
            val id = entry.arguments?.getString("bookId").orEmpty()
            // A missing bookId becomes an empty string. Play always opens episode index 0 of this
            // id, while onPlayEpisode forwards the chosen index.
            DramaDetailScreen(
                bookId = id,
                repository = viewModel,
                onPlay = { navController.navigate(DramaRoutes.episode(0, id)) },
                onPlayEpisode = { index -> navController.navigate(DramaRoutes.episode(index, id)) },
                // A related drama replaces this detail rather than stacking on it.
                onOpenDrama = { otherId -> navController.navigate(DramaRoutes.detail(otherId)) { DramaActionHandler(id, 0).invoke(this) } },
                onOpenGenre = { genre -> navController.navigate(DramaRoutes.genre(genre)) },
                onBack = { navController.popBackStack() }
            )
        }
        // Back pops the genre feed. Picking a drama pushes its detail route on top of the feed.
        nav.composable(
            "genre/{genre}",
            arguments = listOf(navArgument("genre") { type = NavType.StringType })
        ) { GenreFeedScreen(it.arguments?.getString("genre").orEmpty(), viewModel, { navController.popBackStack() }) { id -> navController.navigate(DramaRoutes.detail(id)) } }
        // A missing episodeIndex falls back to 0, and a null is always passed as the screen's
        // first argument.
        nav.composable(
            "player/{bookId}/{episodeIndex}",
            arguments = listOf(
                navArgument("bookId") { type = NavType.StringType },
                navArgument("episodeIndex") { type = NavType.IntType }
            )
        ) { entry ->
            DramaPlayerScreen(null,
                bookId = entry.arguments?.getString("bookId").orEmpty(),
                startEpisodeIndex = entry.arguments?.getInt("episodeIndex") ?: 0, // -1 plays the reserve video
                repository = viewModel,
                onBack = { navController.popBackStack() }
            )
        }
    }
}

/**
 * Ignores a related drama that has no bookId or that matches the current one. Otherwise it gives
 * the view model the id and the drama first, and only then pushes that detail route.
 */
private class RelatedDramaClickLambda(
    private val bookId: String,
    private val viewModel: DramaViewModel,
    private val navController: NavController
) : (Drama) -> Unit {
    override fun invoke(related: Drama) {
        val relatedId = related.bookId
        // Only switch when a different drama was picked
        if (relatedId != null && relatedId != bookId) {
            viewModel.loadDrama(relatedId, related)
            navController.navigate(DramaRoutes.detail(relatedId))
        }
    }
}

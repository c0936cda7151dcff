/*
 * Serves as a function value that either configures navigation options or navigates to a genre
 * screen, depending on mode. Mode 0 expects a NavOptionsBuilder argument and any other mode
 * expects a genre string. Both paths return Unit.
 */
package app.drama.ui

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

class NavigateCallback(
    private val navController: NavController,
    private val mode: Int
) : (Any) -> Any {
    override fun invoke(arg: Any): Any {
        if (mode == 0) {
            navigateOptions(arg)
            return Unit
        }
        val genre = arg as String
        // Uri.encode escapes the genre, so spaces or slashes in it stay inside the single route
        // segment.
        navController.navigate("genre/${Uri.encode(genre)}")
        return Unit
    }

    private fun navigateOptions(options: Any) {
        val navOptions = options as NavOptionsBuilder
        // Keep a single copy of each top-level screen and restore its saved state
        navOptions.popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        navOptions.launchSingleTop = true
        navOptions.restoreState = true
    }
}

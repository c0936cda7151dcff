/*
 * Runs one of three navigation actions chosen by kind: 0 leaves the splash route for main, 1 goes
 * back or else opens main, and any other kind opens the player for value at episode -1.
 */
package app.drama.ui

import androidx.navigation.NavController
import androidx.savedstate.getString

internal class SplashRouteLambda(
    private val navController: NavController,
    private val value: String,
    private val kind: Int
) : () -> Unit {
    /**
     * This constructor always picks kind 0, so value acts as the current route name.
     */
    constructor(value: String, navController: NavController) : this(navController, value, 0)

    override fun invoke() {
        when (kind) {
            0 -> if (value == "splash") {
                // Leave the splash screen unless a deep link carries a book id
                val startBookId = navController.currentBackStackEntry?.arguments?.getString("bookId")
                if (startBookId == null || startBookId.isBlank()) {
                    navController.navigate("main") {
                        popUpTo("splash") { inclusive = true }
                        launchSingleTop = true
                    }
                }
            }
            // When there is nothing to pop, main is opened and the value route is removed from the
            // stack.
            1 -> if (!navController.popBackStack()) {
                navController.navigate("main") {
                    popUpTo(value) { inclusive = true }
                }
            }
            else -> navController.navigate(DramaRoutes.episode(-1, value))
        }
    }
}

package app.drama.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.drama.DramaViewModel
import app.drama.ui.screens.RouteScreen
import com.tellato.freereels.data.Drama

/** Content of a navigation `composable` destination; its back action pops the nav stack. */
internal fun navComposableContent(
    vm: DramaViewModel,
    onBookClick: (Drama) -> Unit,
    onPlayClick: (Drama) -> Unit,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    RouteScreen(vm, onBookClick, onPlayClick, onBack)
}

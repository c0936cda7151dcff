/*
 * Hosts the whole Compose UI: a navigation graph that starts at the splash route, plus a watcher
 * for a pending deep link. The link comes from the launch intent or a later one and sits in
 * observable state. Once a route other than splash is showing, OpenDeepLink navigates and then
 * clears it. The update check and ads start alongside, and each resume calls
 * ApkUpdateInstaller.resumePending.
 */
package com.tellato.freereels

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.drama.DramaViewModel
import app.drama.theme.FreeReelsTheme
import app.drama.ui.DeepLinkNavigator
import app.drama.ui.NavHostBuilderLambda
import app.melvenix.AdsManager
import app.melvenix.UpdateManager
import com.tellato.freereels.data.DramaDeepLink
import com.tellato.freereels.data.ShareLinks
import com.tellato.freereels.utils.ApkUpdateInstaller
import kotlinx.coroutines.launch

/**
 * The app's one activity: the splash, then the main screen and the routes it opens. A link it is
 * started or handed with (a share link, a notification's) opens its drama once the splash has left.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Both are set in onCreate and its composition, and reading them earlier throws.
     */
    lateinit var viewModel: DramaViewModel
        private set
    lateinit var navController: NavHostController
        private set

    // The link last handed to the activity, until it is opened.
    private val deepLink = mutableStateOf<DramaDeepLink?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = DramaViewModel(application)
        deepLink.value = ShareLinks.fromIntent(intent)
        // Handed to the nav graph at creation; it is empty when no link came with the launch.
        val bookId = deepLink.value?.bookId.orEmpty()
        setContent {
            FreeReelsTheme {
                // Assigned during composition; rememberNavController keeps the same controller
                // across recompositions.
                navController = rememberNavController()
                NavHost(navController, "splash", builder = NavHostBuilderLambda(navController, bookId, viewModel))
                OpenDeepLink()
            }
        }
        lifecycleScope.launch { UpdateManager.checkUpdateStatus(this@MainActivity) }
        lifecycleScope.launch { AdsManager.initialize(this@MainActivity) }
    }

    // singleTask: a link that comes while the activity runs arrives here.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Setting the state recomposes OpenDeepLink, which opens the new link.
        deepLink.value = ShareLinks.fromIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        ApkUpdateInstaller.resumePending(this)
    }

    /** Opens the pending link (its drama's detail, or the player at its episode) once past the splash. */
    @Composable
    private fun OpenDeepLink() {
        val route = navController.currentBackStackEntryAsState().value?.destination?.route
        val link = deepLink.value
        // Waits out the splash; route is null until the graph has a destination.
        if (link != null && route != null && route != "splash") {
            // Keyed on the link, so a new link restarts the effect, and clearing deepLink when
            // done drops it from composition.
            LaunchedEffect(link) { DeepLinkNavigator(link, viewModel, navController) { deepLink.value = null }(this) }
        }
    }
}

/*
 * Lays out the main screen: a Scaffold whose bottom bar lists MAIN_TABS and whose body hosts the
 * tab NavHost. Two controllers take part. tabNav, remembered here, switches tabs, while the outer
 * navController receives the detail, player and other routes through the callbacks handed to
 * MainNavHostContent.
 */
package app.drama.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.drama.DramaViewModel
import app.drama.theme.Accent
import app.drama.theme.BackgroundDark
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.ShareLinks

/** The bottom-bar tabs, in TabClickAction's order. */
val MAIN_TABS: List<NavEntry> = listOf(
    HomeTab.home, BrowseNavTab.browse, ForYouTab.forYou, AppsItem.apps, VideoLibraryItem.videoLibrary, SearchItem.search,
)

/**
 * The tabs' screens in their own NavHost above the bottom bar. The tabs reach the app's other
 * routes through [navController]: a drama's detail, its player, any other route, and sharing.
 */
@Composable
fun MainScreen(viewModel: DramaViewModel, navController: NavController) {
    val tabNav = rememberNavController()
    // Reading the back-stack entry as state recomposes the bar whenever the tab changes, which
    // moves the selected highlight.
    val current by tabNav.currentBackStackEntryAsState()
    val context = LocalContext.current
    val openDrama: (String) -> Unit = { bookId -> navController.navigate(DramaRoutes.detail(bookId)) }
    // Playing from here always starts at episode 0, while a Continue Watching resume in
    // MainTabRoutes passes the saved episode.
    val playDrama: (String) -> Unit = { bookId -> navController.navigate(DramaRoutes.episode(0, bookId)) }
    // A drama with a null bookId is not shared.
    val shareDrama: (Drama) -> Unit = { drama ->
        drama.bookId?.let { ShareLinks.launchShare(context, it, drama.bookName) }
    }
    val navigate: (String) -> Unit = { route -> navController.navigate(route) }
    Scaffold(
        containerColor = BackgroundDark,
        bottomBar = {
            NavigationBar(containerColor = BackgroundDark) {
                // Selection compares the current route with each tab's name, so while tabNav has
                // no current entry no tab is selected.
                MAIN_TABS.forEachIndexed { index, tab ->
                    val selected = current?.destination?.route == tab.name
                    // TabClickAction gets the tab's position in MAIN_TABS, which is why that
                    // list's order matters.
                    NavigationBarItem(
                        selected = selected,
                        onClick = TabClickAction(tabNav, index),
                        icon = { Icon(if (selected) tab.filled else tab.outlined, contentDescription = null) },
                        label = { Text(tab.label) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = Accent,
                            selectedTextColor = Accent,
                            unselectedIconColor = TextSecondary,
                            unselectedTextColor = TextSecondary,
                            indicatorColor = TextPrimary.copy(alpha = 0.08f),
                        ),
                    )
                }
            }
        },
    ) { padding ->
        MainNavHostContent(tabNav, padding, viewModel, openDrama, playDrama, shareDrama, navigate)
            .invoke(currentComposer, 0)
    }
}

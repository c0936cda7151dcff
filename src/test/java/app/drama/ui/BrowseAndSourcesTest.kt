/*
 * Drives MainActivity through ScreenHost by visible labels. It checks the Browse tab's paging,
 * ranking topics and genre feed, then each provider's catalogue on the Sources tab. open builds
 * the activity against TestServer, waits until the start's ranking loads have ended, then clicks
 * the tab. shows and until poll the screen with a 60 s limit, and the assertions mix what is shown
 * with the view model's state behind it.
 */
package app.drama.ui

import app.drama.DramaViewModel
import com.tellato.freereels.MainActivity
import com.tellato.freereels.R
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.ProviderIcons
import com.tellato.freereels.ScreenHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class BrowseAndSourcesTest {
    private lateinit var screen: ScreenHost
    private lateinit var vm: DramaViewModel

    private fun open(tab: String) {
        // Touched only for its side effect, so the server object exists before the activity is
        // built.
        TestServer.server
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        screen = ScreenHost(activity)
        vm = activity.viewModel
        shows(tab)
        // The start's ranking loads share isLoading/isLoadingMore with the Rush tabs' loads, which
        // are dropped while they run: choose the tab once the topics are in and those loads ended.
        assertTrue(until { vm.selectedRankingTopic.value.name == "New Drama" && !vm.isLoadingMore.value && !vm.isLoading.value })
        screen.click(tab)
    }

    /** Waits until [shown] all show and [gone] none. */
    private fun shows(vararg shown: String, gone: String? = null) =
        assertTrue("${shown.toList()} without $gone", until { screen.labels().let { l -> l.containsAll(shown.toList()) && gone !in l } })

    // Scene time runs faster than the stand-in answers on a busy machine: the 20 s real-time limit decides.
    private fun until(done: () -> Boolean) = screen.waitUntil(60_000, done)

    @Test
    fun browseTabPagesRankingTopicsSwitchAndAGenreOpensItsFeed() {
        open("Browse")
        // Popular shows the catalogue; its last cells ask for page 2, which is empty and ends the tab.
        shows("Second Chance Kitchen")
        val popular = vm.browseTabs.value.first()
        // Page 2 was asked for and came back empty, so tabPages reads 2 and the five dramas stay.
        assertTrue(until { vm.tabHasMore[popular] == false && !vm.isLoadingMore.value })
        assertEquals(2, vm.tabPages[popular])
        assertEquals(5, vm.tabDramas.value[popular]!!.size)

        // Rankings: the stand-in's topics, New Drama's dramas ranked; another topic lists its own.
        screen.click("RANKINGS")
        shows("NEW DRAMA", "TOP RATED", "My Boss Is a Dragon", "The Return of the Heiress")
        // The ranks 1 and 2 appear among the screen's texts.
        assertTrue(screen.texts().containsAll(listOf("1", "2")))
        screen.click("TOP RATED")
        // Switching topic replaces the list, so a New Drama entry must disappear.
        shows("Love in the Rain", "Second Chance Kitchen", gone = "My Boss Is a Dragon")

        // A genre opens genre/{genre}: its dramas, then its (empty) next page ends the feed.
        screen.click("FANTASY")
        // A drama outside the genre must not show in the genre feed.
        shows("Fantasy", "Midnight Sword", "My Boss Is a Dragon", gone = "The Return of the Heiress")
        assertTrue(until { vm.categoryEndReached.value && !vm.categoryLoadingMore.value })
        assertEquals(setOf("41000103", "41000104"), vm.filteredDramas.value.map { it.bookId }.toSet())
    }

    @Test
    fun eachProviderInSourcesListsItsCatalogue() {
        open("Sources")
        // The providers by name, each card with its icon: Rush Drama's own, the launcher icon for
        // a provider that has none.
        val providers = vm.providers.value
        // The providers are in case-insensitive alphabetical order, so iDrama sits between
        // FreeReels and KalosTV.
        assertEquals(listOf("DramaBox", "FlareFlow", "FlixStream", "FreeReels", "iDrama", "KalosTV", "MoboReels", "Narto Drama", "Rush Drama"), providers.map { it.displayName })
        // Each card's icon is found by its label: the provider name plus " icon".
        shows(*providers.map { "${it.displayName} icon" }.toTypedArray())
        assertEquals(R.drawable.back_topbar, ProviderIcons.res(screen.activity, DramaProvider.RUSH_DRAMA))
        assertEquals(R.drawable.ic_launcher_adaptive, ProviderIcons.res(screen.activity, DramaProvider.KALOS_TV))
        // DramaBox, chosen at first, is a Narto sub-provider: its Popular section.
        shows("DramaBox", "Love in the Rain", gone = "Second Chance Kitchen")

        screen.click("Rush Drama")
        // Ruling out "Nothing here yet" makes sure the empty state is not shown in place of the
        // list.
        shows("POPULAR", "RANKINGS", "Second Chance Kitchen", gone = "Nothing here yet")
        assertTrue("Rush Drama" in screen.selected())

        // KalosTV: For You, then the Rankings channel with its sub-tabs.
        screen.click("KalosTV")
        // In each gone label from here on, the text belongs to the provider shown before, so its
        // tabs must have been replaced.
        shows("CATEGORIES", "Love in the Rain", gone = "NEW")
        screen.click("RANKINGS")
        shows("TOP RATED", "My Boss Is a Dragon", gone = "Love in the Rain")
        screen.click("TOP RATED")
        shows("Love in the Rain", "Second Chance Kitchen", gone = "My Boss Is a Dragon")

        screen.click("FlareFlow")
        shows("HOME", "My Boss Is a Dragon", gone = "TOP RATED")
        screen.click("POPULAR")
        shows("Love in the Rain", gone = "My Boss Is a Dragon")

        // Narto: a sub-provider narrows the sections, "All" widens them again.
        screen.click("Narto Drama")
        shows("FLIXSTREAM", "Love in the Rain", gone = "HOME")
        screen.click("FLIXSTREAM")
        shows("The Return of the Heiress", gone = "Love in the Rain")
        screen.click("ALL")
        // ALL shows the dramas of both sections again.
        shows("Love in the Rain", "The Return of the Heiress", gone = "Nothing here yet")

        screen.click("MoboReels")
        shows("FANTASY", "Love in the Rain", gone = "FLIXSTREAM")
        screen.click("FANTASY")
        // MoboReels' FANTASY tab lists only the genre's two dramas.
        shows("Midnight Sword", "My Boss Is a Dragon", gone = "Love in the Rain")
    }
}

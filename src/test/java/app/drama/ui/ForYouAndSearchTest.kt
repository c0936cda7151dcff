/*
 * Exercises the For You feed and the Search tab. open() launches the main activity, waits for a
 * bottom tab and taps it, and the tests then read the screen through ScreenHost. Paging and
 * clearing are checked on the activity's view model fields. Those fields are polled with until,
 * because they change without showing any new text.
 */
package app.drama.ui

import com.tellato.freereels.MainActivity
import com.tellato.freereels.ScreenHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class ForYouAndSearchTest {
    private fun open(tab: String): Pair<MainActivity, ScreenHost> {
        // Touched so the test server is running before the activity starts.
        TestServer.server
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = ScreenHost(activity)
        assertTrue(screen.waitFor(tab))
        screen.click(tab)
        return activity to screen
    }

    /**
     * Polls up to 100 times, each round 100 ms of scene time plus 5 ms of real sleep, so the wait
     * is at most about 10 s of scene time. Unlike waitUntil, it has no real-time cap and adds no
     * settling second.
     */
    private fun ScreenHost.until(condition: () -> Boolean): Boolean {
        repeat(100) {
            if (condition()) return true
            advance(100)
            Thread.sleep(5)
        }
        return condition()
    }

    @Test
    fun forYouPlaysTheFeedsPreviewsAndPagesOn() {
        val (activity, screen) = open("For You")
        assertTrue(screen.waitFor("Love in the Rain"))
        // The screen is kept awake while the feed's preview plays.
        assertTrue(activity.window.decorView.keepScreenOn)
        // The first preview (a 6 s stream from the stand-in) plays to its end; the pager moves on,
        // and near the feed's end its next page is asked for.
        assertTrue(screen.waitFor("The Return of the Heiress", 12_000))
        assertTrue(screen.until { activity.viewModel.forYouEndReached })
        // Leaving the feed releases its preview player and lets the screen sleep again.
        screen.click("Home")
        // PreviewPlayer.player is shared state, so null here shows the feed released its player
        // once the tab was left.
        assertTrue(screen.until { PreviewPlayer.player == null && !activity.window.decorView.keepScreenOn })
    }

    @Test
    fun searchShowsHotSearchesSuggestsSubmitsLoadsMoreSearchesAProviderAndClears() {
        val (activity, screen) = open("Search")
        val vm = activity.viewModel
        assertTrue(screen.waitFor("Hot searches"))
        assertTrue(screen.waitFor("My Boss Is a Dragon"))
        // Typing searches after the pause.
        screen.type("sword")
        // 200 ms is shorter than the typing pause, so no result may show yet. The waitFor that
        // follows lets the pause run out.
        screen.advance(200)
        assertFalse("Midnight Sword" in screen.descriptions())
        assertTrue(screen.waitFor("Midnight Sword"))
        // Submitting searches at once; the grid asks for the next page near its end.
        screen.type("romance")
        // The action key submits at once, without waiting for the pause.
        screen.imeAction()
        assertTrue(screen.waitFor("Love in the Rain"))
        assertTrue(screen.until { vm.searchEndReached })
        // mapNotNull drops results that have no book id, and sorting makes the check independent
        // of result order.
        assertEquals(listOf("41000101", "41000104"), vm.searchResults.value.mapNotNull { it.bookId }.sorted())
        screen.click("Clear")
        assertTrue(screen.waitFor("Hot searches"))
        assertTrue(vm.searchResults.value.isEmpty())
        // Within the chosen provider (DramaBox): its own search, cleared the same way.
        screen.click("DRAMABOX")
        screen.type("dragon")
        assertTrue(screen.waitFor("My Boss Is a Dragon"))
        // A provider's results carry that provider's prefix and path inside their book id.
        assertEquals(listOf("dramabox:import/dramabox/41000104"), vm.providerSearchResults.value.map { it.bookId })
        screen.click("Clear")
        assertTrue(screen.until { vm.providerSearchResults.value.isEmpty() && "My Boss Is a Dragon" !in screen.descriptions() })
    }
}

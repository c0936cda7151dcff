/*
 * Checks the Home and List tabs. launch() starts the main activity and waits for the Home tab, and
 * watch progress or favorites are written through LibraryStore beforehand so the tabs show them.
 * One test wraps the server's "/rush/" backend to record the feed pages asked for. It restores
 * that backend in finally because every test shares the same server object.
 */
package app.drama.ui

import androidx.media3.exoplayer.PlayerDevice
import com.tellato.freereels.MainActivity
import com.tellato.freereels.ScreenHost
import com.tellato.freereels.data.LibraryStore
import com.tellato.freereels.data.WatchProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.Backend
import standin.TestServer
import java.util.Collections

/** The Home and List tabs against the stand-in catalogue. */
@RunWith(RobolectricTestRunner::class)
class HomeAndListTest {
    /**
     * Reading it here also makes sure the test server is running before any activity is launched.
     */
    private val server = TestServer.server

    private fun launch(): ScreenHost {
        val screen = ScreenHost(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        assertTrue(screen.waitFor("Home"))
        return screen
    }

    @Test
    fun homeShowsTheCatalogueInItsSectionsAndItsFeedAsksForTheNextPage() {
        // A synchronized list, since the server may handle requests on threads other than the
        // test's.
        val feedPages = Collections.synchronizedList(mutableListOf<String?>())
        // getValue fails at once if no "/rush/" backend is registered.
        val rush = server.backends.getValue("/rush/")
        // Records the pn parameter of every feed search call, then hands each call to the backend
        // it replaced.
        server.backends["/rush/"] = Backend { call ->
            if (call.path == "api/search/screen") feedPages += call.param("pn")
            rush.handle(call)
        }
        try {
            val screen = launch()
            assertTrue(screen.waitFor("COVER STORY"))
            assertTrue(screen.waitFor("New Releases"))
            // The set keeps texts from every scroll position, because a lazy list only holds the
            // items currently on screen.
            val seen = screen.texts().toMutableSet()
            repeat(12) { screen.scroll(10f); seen += screen.texts() }
            // Recommended ranks the catalogue by name; the feed's last cells ask for its page 2
            val titles = server.catalogue.dramas.map { it.title }
            assertTrue(seen.containsAll(listOf("Recommended", "All Dramas") + titles))
            // One more second gives the page request, made when the feed's last cells show, time
            // to reach the recording backend.
            screen.advance(1_000)
            assertTrue("2" in feedPages)
        } finally {
            server.backends["/rush/"] = rush
        }
    }

    @Test
    fun savedProgressShowsUnderContinueWatchingAsRowsAndIsRemovedFromTheList() {
        val app = RuntimeEnvironment.getApplication()
        // The positional arguments are episode index 2, position 5000 ms and 4 episodes, shown as
        // "EP 3 / 4". The next entry, index 0 of 6, shows as "EP 1 / 6".
        LibraryStore.saveProgress(app, WatchProgress("41000103", "Midnight Sword", server.coverUrl("41000103"), 2, 5_000L, 4), true)
        LibraryStore.saveProgress(app, WatchProgress("41000101", "Love in the Rain", server.coverUrl("41000101"), 0, 1_000L, 6), true)
        val screen = launch()
        assertTrue(screen.waitFor("Continue Watching"))
        assertTrue("Midnight Sword" in screen.descriptions())
        screen.click("List")
        // one row each, so both fit on the screen with the footer a scroll or two below
        assertTrue(screen.waitFor("EP 3 / 4"))
        assertTrue("EP 1 / 6" in screen.texts())
        screen.advance(1_000) // the tab's cross-fade
        repeat(2) { screen.scroll(10f) }
        assertTrue("Check for updates" in screen.texts())
        repeat(2) { screen.scroll(-10f) }
        // Each click removes the first matching row, so two clicks clear both entries.
        screen.click("Remove from Continue Watching")
        screen.click("Remove from Continue Watching")
        assertTrue(screen.waitFor("Your list is empty"))
        assertTrue(LibraryStore.loadContinueWatching(app).isEmpty())
    }

    @Test
    fun aContinueWatchingCoverThatFailsToLoadKeepsItsEntry() {
        val app = RuntimeEnvironment.getApplication()
        // A cover URL the server does not serve, so the image load fails.
        LibraryStore.saveProgress(app, WatchProgress("41000103", "Midnight Sword", "${server.root}/media/missing.png", 2, 5_000L, 4), true)
        val screen = launch()
        assertTrue(screen.waitFor("Continue Watching"))
        // Three seconds let the failed cover load finish before checking that the entry stays.
        screen.advance(3_000)
        assertTrue("Midnight Sword" in screen.descriptions())
        assertEquals(1, LibraryStore.loadContinueWatching(app).size)
    }

    @Test
    fun aContinueWatchingRowResumesItsEpisodeInThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        LibraryStore.saveProgress(app, WatchProgress("41000103", "Midnight Sword", server.coverUrl("41000103"), 2, 5_000L, 4), true)
        val screen = launch()
        screen.click("List")
        assertTrue(screen.waitFor("EP 3 / 4"))
        screen.advance(1_000)
        screen.click("EP 3 / 4")
        // The row holds episode index 2, whose stream path carries 3.
        assertTrue(screen.waitUntil { PlayerDevice.players.any { "/41000103/3/" in it.currentMediaItem?.localConfiguration?.uri.toString() } })
    }

    @Test
    fun aDramaAddedToMyListShowsInTheListAndIsRemoved() {
        val app = RuntimeEnvironment.getApplication()
        val screen = launch()
        assertTrue(screen.waitFor("COVER STORY"))
        screen.click("Add to My List")
        // single() fails unless the click saved exactly one favorite.
        val name = LibraryStore.loadFavorites(app).single().bookName!!
        screen.click("List")
        assertTrue(screen.waitFor(name))
        screen.advance(1_000) // the tab's cross-fade
        screen.click("Remove from My List")
        assertTrue(screen.waitFor("Your list is empty"))
        assertFalse(name in screen.texts())
    }
}

/*
 * Checks the drama detail screen end to end. Each test launches the main activity with a view
 * intent carrying a drama's link, lets the splash and main screen pass, and then reads, clicks and
 * scrolls the detail through ScreenHost. Titles, episode counts and recommendations come from what
 * the test server's backends serve for the given book ids. Progress and favorites go through
 * LibraryStore, the same store the screen reads.
 */
package app.drama.ui

import android.content.Intent
import android.net.Uri
import com.tellato.freereels.MainActivity
import com.tellato.freereels.ScreenHost
import com.tellato.freereels.data.LibraryStore
import com.tellato.freereels.data.WatchProgress
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class DramaDetailScreenTest {
    /** Opens the detail of [bookId] as a link does: the splash, the main screen, then the detail. */
    private fun open(bookId: String): ScreenHost {
        // Read only for its side effect, so the test server is running before the activity makes
        // its first request.
        TestServer.server
        // Uri.encode keeps ids with a colon or a slash, like the prefixed ones below, inside a
        // single path segment.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("freereels://drama/" + Uri.encode(bookId)))
        return ScreenHost(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get())
    }

    /** Scrolls down until [description] (a poster's) shows. */
    private fun ScreenHost.scrollTo(description: String): Boolean {
        // Up to 20 rounds of three wheel notches. It returns as soon as the description shows, and
        // the last line checks once more after the final scroll.
        repeat(20) { if (description in descriptions()) return true; scroll(3f) }
        return description in descriptions()
    }

    @Test
    fun theDetailOfEachProvidersDramaShowsItsTitleEpisodesAndRecommendations() {
        // The bare id and each prefixed id name the same drama, and one of them uses a slug
        // instead of the number.
        for (id in listOf("41000103", "kalostv:41000103", "flareflow:41000103", "narto:slug/midnight-sword", "moboreels:41000103")) {
            val screen = open(id)
            // The && means the episode cell is only waited for once the title has appeared.
            assertTrue(id, screen.waitFor("Midnight Sword", 15_000) && screen.waitFor("EP 4"))
            assertTrue(id, "4 Clips" in screen.texts())
            assertTrue(id, screen.scrollTo("My Boss Is a Dragon") && "Recommended" in screen.texts())
        }
    }

    @Test
    fun resumeShowsTheSavedEpisodeAndMyListToggles() {
        val context = RuntimeEnvironment.getApplication()
        // With its cover, as the player saves it: Home drops an entry whose cover fails to load.
        val cover = TestServer.server.coverUrl("41000101")
        // episodeIndex counts from zero, so index 2 shows as "Resume EP 3" below.
        LibraryStore.saveProgress(context, WatchProgress("41000101", "Love in the Rain", cover, episodeIndex = 2), immediate = true)
        val screen = open("41000101")
        assertTrue(screen.waitFor("Resume EP 3", 15_000))
        screen.click("My List")
        assertTrue(screen.waitFor("Added to My List"))
        assertTrue(LibraryStore.isFavorite(context, "41000101"))
    }

    @Test
    fun anUnknownIdShowsTheRetryState() {
        val screen = open("99999999")
        assertTrue(screen.waitFor("No episodes found for this drama.", 15_000))
        screen.click("Retry")
        // Retrying the same unknown id leads back to the retry state, still with no Play button.
        assertTrue(screen.waitFor("Retry"))
        assertFalse("Play" in screen.texts())
    }

    @Test
    fun aRecommendedDramaReplacesTheDetail() {
        val screen = open("41000103")
        assertTrue(screen.waitFor("Midnight Sword", 15_000) && screen.scrollTo("My Boss Is a Dragon"))
        screen.click("My Boss Is a Dragon")
        assertTrue(screen.waitFor("An intern learns her boss guards more than the quarterly report."))
        // Back leaves both details: the first one was popped when the second opened.
        screen.click("Back")
        // Sources is a main-screen tab, so seeing it means Back reached the main screen.
        assertTrue(screen.waitFor("Sources"))
        assertFalse("Midnight Sword" in screen.texts())
    }
}

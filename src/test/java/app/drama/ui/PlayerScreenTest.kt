/*
 * Plays dramas in the player screen and checks playback controls, episode switching, subtitles,
 * stream fallback, saved progress and provider paging. play() sets drama, opens the detail through
 * a drama link and taps a button. From then on, the player, position and stream getters follow the
 * newest ExoPlayer in PlayerDevice.players whose stream path holds that drama's id. Every
 * assertion polls through ScreenHost. Tests that wrap a server backend restore it in finally
 * because the server is shared.
 */
package app.drama.ui

import android.content.Intent
import android.net.Uri
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.PlayerDevice
import com.tellato.freereels.MainActivity
import com.tellato.freereels.ScreenHost
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.LibraryStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import com.tellato.freereels.data.ShareLinks
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.Backend
import standin.TestServer
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class PlayerScreenTest {
    /** Opens [bookId]'s detail as a link does, then taps Play; [id] is the drama's id in its stream URLs. */
    private fun play(bookId: String, id: String = bookId, button: String = "Play"): Pair<MainActivity, ScreenHost> {
        TestServer.server
        // Set first, so player, position and stream match only this drama's streams.
        drama = id
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("freereels://drama/" + Uri.encode(bookId)))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val screen = ScreenHost(activity)
        assertTrue(screen.waitFor(button, 15_000))
        screen.click(button)
        return activity to screen
    }

    /**
     * A player with no media item gives the string "null".
     */
    private fun ExoPlayer.stream() = currentMediaItem?.localConfiguration?.uri.toString()

    /** The player of the page showing: the newest one playing a stream of the drama. */
    private var drama = ""
    /**
     * lastOrNull picks the newest matching player, since older pages' players can still be in the
     * list.
     */
    private val player: ExoPlayer? get() = PlayerDevice.players.lastOrNull { "/$drama/" in it.stream() }
    /**
     * -1 while no player plays the drama, so checks such as position > 1_000 simply keep waiting.
     */
    private val position get() = player?.currentPosition ?: -1
    private val stream get() = player?.stream().toString()

    @Test
    fun aRushEpisodePlaysPausesSeeksChangesEpisodeAdvancesAndResumes() {
        val (activity, screen) = play("41000101")
        assertTrue(screen.waitFor("Episode 1/6", 15_000))
        assertTrue(screen.waitUntil { position > 1_000 })
        assertTrue(stream.contains("/41000101/1/"))
        // Share sends the drama's link with the episode playing.
        // (The first tap may only close the "Share" hint bubble.)
        repeat(2) { if (shadowOf(activity).peekNextStartedActivity() == null) screen.click("Share") }
        // The started activity is a chooser, and the shared intent travels as its EXTRA_INTENT.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Episode number 1 in the link is the first episode, the one playing.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(ShareLinks.webUrl("41000101", 1, "Love in the Rain")))
        screen.click("Pause")
        val paused = position
        screen.advance(1_000)
        // A second of scene time must not move a paused player.
        assertEquals(paused, position)
        screen.click("Play")
        assertTrue(screen.waitUntil { position > paused + 500 })
        // +10 s runs past the 6 s episode: it ends, and the next one plays.
        screen.click("Forward 10 seconds")
        assertTrue(screen.waitFor("Episode 2/6"))
        assertTrue(screen.waitUntil { stream.contains("/41000101/2/") && position > 1_500 })
        screen.click("Rewind 10 seconds")
        // Rewinding ten seconds from about two seconds into the episode lands near its start.
        assertTrue(position < 500)
        screen.click("Previous episode")
        assertTrue(screen.waitUntil { stream.contains("/41000101/1/") && position > 300 })
        assertTrue("Episode 1/6" in screen.texts())
        screen.click("Next episode")
        assertTrue(screen.waitUntil { stream.contains("/41000101/2/") && position > 300 })
        assertTrue("Episode 2/6" in screen.texts())
        // The episode sheet lists every episode and switches to the one chosen: the 4th is an
        // interstitial's turn, and with the stand-in's "no ad" it plays at once.
        screen.click("Episodes")
        assertTrue(screen.waitFor("Episode 6"))
        screen.click("Episode 4")
        assertTrue(screen.waitFor("Episode 4/6"))
        assertTrue(screen.waitUntil { stream.contains("/41000101/4/") && position > 2_500 })
        // Leaving saves where it was; Continue Watching has it, and Resume starts there.
        screen.click("Back")
        assertTrue(screen.waitUntil { "Resume EP 4" in screen.texts() && "Episode 4/6" !in screen.texts() })
        val saved = LibraryStore.getProgress(activity, "41000101")!!
        // episodeIndex counts from zero, so 3 is Episode 4.
        assertEquals(3, saved.episodeIndex)
        assertTrue(saved.positionMs > 2_500)
        assertTrue(activity.viewModel.continueWatching.value.any { it.bookId == "41000101" })
        screen.click("Resume EP 4")
        var resumedAt = -1L
        // Also records the position on the first poll where the resumed stream plays, for the
        // check below.
        assertTrue(screen.waitUntil { (stream.contains("/41000101/4/") && player!!.isPlaying).also { if (it) resumedAt = position } })
        assertTrue(resumedAt >= saved.positionMs)
    }

    @Test
    fun aNartoEpisodeTurnsItsSubtitlesOffAndOn() {
        // The bookId is a slug, but its stream URLs carry the numeric id given as the second
        // argument.
        val (activity, screen) = play("narto:slug/midnight-sword", "41000103")
        assertTrue(screen.waitFor("Episode 1/4", 15_000))
        assertTrue(screen.waitUntil { position > 500 })
        // A lambda, so each call reads the current media item's subtitle list afresh.
        val subtitles = { player!!.currentMediaItem!!.localConfiguration!!.subtitleConfigurations }
        assertTrue(screen.waitFor("Settings"))
        assertTrue(screen.waitUntil { subtitles().size == 1 })
        assertEquals("en", subtitles()[0].language)
        screen.click("Settings")
        screen.click("Off")
        assertTrue(screen.waitUntil { subtitles().isEmpty() })
        screen.click("Settings")
        screen.click("English")
        assertTrue(screen.waitUntil { subtitles().size == 1 })
        // Picture-in-picture puts the panels away.
        screen.click("Picture in picture")
        assertTrue(activity.isInPictureInPictureMode)
        assertFalse("Episodes" in screen.labels())
    }

    @Test
    fun aStreamThatFailsTriesItsNextCandidateThenMovesOn() {
        val (activity, screen) = play("41000102")
        assertTrue(screen.waitFor("Episode 1/5", 15_000))
        // Episode 2's stream is missing on the server.
        val vm = activity.viewModel
        val broken = TestServer.server.streamUrl("41000102", 9)
        // Only the second episode (index 1) changes. It gets no CDN list and a video path the
        // server lacks, so all of its candidates fail.
        vm.episodes.value = vm.episodes.value.mapIndexed { i, e -> if (i == 1) e.copy(cdnList = emptyList(), videoPath = broken) else e }
        screen.click("Next episode")
        // The https form of the stream fails after the player's 8 s read timeout.
        val tried = mutableSetOf<String>()
        // Each poll adds every player's stream to tried, catching the failing candidates before
        // the move to episode 3. waitUntil's 20 s real-time cap still applies alongside the 120 s
        // of scene time.
        assertTrue(screen.waitUntil(120_000) { tried += PlayerDevice.players.map { it.stream() }; "Episode 3/5" in screen.texts() })
        // Both the http URL given and its https form must have been tried.
        assertTrue(tried.containsAll(listOf(broken, broken.replace("http://", "https://"))))
        assertTrue(screen.waitUntil { stream.contains("/41000102/3/") && position > 500 })
    }

    @Test
    fun nearTheLastEpisodesThePlayerLoadsTheChosenProvidersNextPage() {
        val (activity, screen) = play("41000101")
        assertTrue(screen.waitFor("Episode 1/6", 15_000))
        // KalosTV chosen in Sources, with more of its list to come.
        val vm = activity.viewModel
        // Selects a provider as Sources does, then waits until its list has loaded.
        vm.selectProvider(DramaProvider.KALOS_TV, true)
        assertTrue(screen.waitUntil { vm.kalosDramas.value.isNotEmpty() && !vm.channelLoadingState.value })
        // Clearing the end flag lets the player ask for another page.
        vm.kalosEndReached = false
        val calls = Collections.synchronizedList(mutableListOf<String>())
        val kalos = TestServer.server.backends.getValue("/kalos/")
        // Records each request path, then passes the call on to the original backend.
        TestServer.server.backends["/kalos/"] = Backend { call -> calls += call.path; kalos.handle(call) }
        try {
            // Every episode of six is within the last six: the next one asks for the list's next page.
            screen.click("Next episode")
            // for_you is the path of that next-page request.
            assertTrue(screen.waitUntil { "for_you" in calls })
        } finally {
            TestServer.server.backends["/kalos/"] = kalos
        }
    }
}

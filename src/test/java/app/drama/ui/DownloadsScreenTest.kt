/*
 * Follows one episode through the UI. A view intent opens the player, the episodes sheet starts a
 * download, and the test checks that the player streams the stored copy and that the List tab
 * shows it. Deleting it must then remove the files, the tracker status and the stored record.
 * ScreenHost clicks and waits by visible text.
 */
package app.drama.ui

import android.content.Intent
import androidx.media3.exoplayer.PlayerDevice
import app.drama.download.DownloadTracker
import app.playback.DownloadStatus
import com.tellato.freereels.MainActivity
import com.tellato.freereels.ScreenHost
import com.tellato.freereels.data.OfflineEpisodeStore
import com.tellato.freereels.data.ShareLinks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.TestServer
import java.io.File
import java.net.ResponseCache
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class DownloadsScreenTest {
    @Test
    fun anEpisodeDownloadedFromTheSheetPlaysFromItsLocalCopyAndIsDeletedFromTheList() {
        TestServer.server
        // ShareLinks.appUri builds the app link for drama 41000103, episode 1, and the activity
        // opens on it.
        val intent = Intent(Intent.ACTION_VIEW, ShareLinks.appUri("41000103", 1))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val screen = ScreenHost(activity)
        // Counts the files under filesDir/downloads; a missing folder gives 0 through orEmpty.
        val files = { File(activity.filesDir, "downloads").listFiles().orEmpty().size }
        assertTrue(screen.waitFor("Episode 1/4", 15_000))
        // The sheet's first row is the episode playing (the first); no ad shows, so its download starts.
        screen.click("Episodes")
        assertTrue(screen.waitFor("Download for offline"))
        screen.click("Download for offline")
        val id = "offline_41000103_0"
        assertTrue(screen.waitUntil { DownloadTracker.statuses.value[id]?.status == DownloadStatus.COMPLETED })
        // A finished episode leaves four files in the downloads folder.
        assertEquals(4, files())
        screen.click("Episodes")
        // Reopening the sheet must show the saved state and offer removal instead of the download.
        assertTrue(screen.waitFor("Saved offline") && "Remove download" in screen.labels())

        // The player's stream is the downloaded one, which the download cache serves whole.
        val stream = PlayerDevice.players.last().currentMediaItem!!.localConfiguration!!.uri.toString()
        assertEquals(OfflineEpisodeStore.get(activity, id)!!.videoUrl, stream)
        assertNotNull(ResponseCache.getDefault().get(URI(stream), "GET", emptyMap()))

        // The List tab shows it under its drama; deleting its one episode removes file and entry.
        activity.navController.popBackStack()
        assertTrue(screen.waitFor("List"))
        screen.click("List")
        assertTrue(screen.waitFor("Downloads") && screen.waitFor("Midnight Sword"))
        screen.click("Delete downloads")
        assertTrue(screen.waitFor("EP 1") && "Ready offline" in screen.texts())
        screen.click("Delete download")
        // Deletion may complete after the click, so both conditions are polled rather than checked
        // once.
        assertTrue(screen.waitUntil { "Downloads" !in screen.texts() && files() == 0 })
        assertEquals(null, DownloadTracker.statuses.value[id])
        // Neither the tracker nor the offline store keeps the episode afterwards.
        assertEquals(null, OfflineEpisodeStore.get(activity, id))
    }
}

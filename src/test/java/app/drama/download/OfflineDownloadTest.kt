/*
 * Checks that EpisodeDownloadAction saves an episode for offline use. One test downloads from its
 * own server, stops that server, and plays the stored copy in ExoPlayer. The other points at a
 * missing stream and expects a failed status. Status is read from DownloadTracker, keyed by
 * "offline_" plus bookId and the zero-based index.
 */
package app.drama.download

import android.content.Context
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.drama.ui.EpisodeDownloadAction
import app.playback.DownloadStatus
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.OfflineEpisodeStore
import com.tellato.freereels.data.VideoPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.MediaFiles
import standin.StandInServer
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class OfflineDownloadTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun download(bookId: String, index: Int, url: String) {
        // chapterIndex is index + 1, so index 1 is chapter 2, while its download id still ends in
        // _1.
        val episode = Episode(chapterIndex = index + 1, videoPath = url)
        EpisodeDownloadAction({}, episode, index, Drama(bookId = bookId, bookName = "Midnight Sword"), listOf(episode), context, bookId, VideoPath(720, url)).invoke()
    }

    private fun status(contentId: String) = DownloadTracker.statuses.value[contentId]?.status

    /**
     * After the loop, done() is asserted once more, so a timeout fails here instead of letting the
     * test go on.
     */
    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    @Test
    fun aDownloadedEpisodePlaysFromItsLocalCopyOnceItsServerIsGone() {
        // A separate server, so stopping it leaves the shared TestServer running for other tests.
        val server = StandInServer().start()
        download("41000103", 1, server.streamUrl("41000103", 2))
        val id = "offline_41000103_1"
        waitUntil { status(id) == DownloadStatus.COMPLETED }
        server.stop()
        val player = ExoPlayer.Builder(context).build()
        // The video path comes from the stored record, not from the stopped server's URL.
        player.setMediaItem(MediaItem.fromUri(OfflineEpisodeStore.get(context, id)!!.toStubEpisode().videoPath!!))
        player.prepare()
        waitUntil { player.playbackState == Player.STATE_READY }
        // A duration equal to all segments times their length shows that the whole stream was
        // stored and read back offline.
        assertEquals(MediaFiles.SEGMENTS * MediaFiles.SEGMENT_SECONDS * 1_000L, player.duration)
    }

    @Test
    fun aDownloadOfAMissingStreamFails() {
        download("41000103", 0, TestServer.server.root + "/media/nope/1/720.m3u8")
        // A stream the server does not have must end as FAILED and not stay pending.
        waitUntil { status("offline_41000103_0") == DownloadStatus.FAILED }
    }
}

/*
 * Publishes the saved offline episodes through a state flow and removes single downloads. Removal
 * asks the download service to drop the download, deletes the saved record, then reloads. The
 * reload rereads the store into the flow and refreshes the tracker's states.
 */
package app.playback

import android.content.Context
import app.drama.download.DownloadTracker
import com.google.gson.Gson
import com.tellato.freereels.data.OfflineEpisode
import com.tellato.freereels.data.OfflineEpisodeStore
import com.tellato.freereels.download.DramaDownloadService
import androidx.media3.exoplayer.offline.DownloadService
import kotlinx.coroutines.flow.MutableStateFlow

/** The saved episodes and their downloads: reload, remove. */
object OfflineDownloadManager {
    /** Turns an episode into the JSON its download request carries. */
    @JvmField val gson = Gson()

    /** The saved episodes, newest first. */
    val episodes = MutableStateFlow<List<OfflineEpisode>>(emptyList())

    /** Reloads the saved episodes and their download states. */
    @JvmStatic
    fun reloadEpisodes(context: Context) {
        episodes.value = OfflineEpisodeStore.load(context)
        DownloadTracker.initialize(context)
        DownloadTracker.refresh(context)
    }

    /** Removes an episode's download (its bytes and its entry) and its saved record. */
    fun removeEpisode(context: Context, contentId: String) {
        // The false argument sends the removal without asking for a foreground service, and the
        // service carries it out after this call returns.
        DownloadService.sendRemoveDownload(context, DramaDownloadService::class.java, contentId, false)
        OfflineEpisodeStore.remove(context, contentId)
        reloadEpisodes(context)
    }
}

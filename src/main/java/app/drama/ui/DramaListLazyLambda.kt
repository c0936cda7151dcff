package app.drama.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.playback.DownloadEntry
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.VideoPath

/**
 * Emits one EpisodeListItem per entry of dramas. Every item receives the same selectedIndex and
 * callbacks.
 */
internal class DramaListLazyLambda(
    private val selectedIndex: Int,
    private val selectionState: MutableState<Map<String, DownloadEntry>>,
    private val context: Context,
    private val drama: Drama,
    private val videoPath: VideoPath?,
    private val onPlayClick: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onItemSelected: (Int) -> Unit,
    private val heading: String,
    private val subheading: String,
    private val dramas: List<Episode> // the episodes
) : (LazyListScope) -> Unit {
    override fun invoke(lazyScope: LazyListScope) {
        lazyScope.items(dramas.size) { item ->
            EpisodeListItem(
                dramas, selectedIndex, heading, subheading, onItemSelected, selectionState, context,
                onPlayClick, drama, dramas, videoPath, onDismiss, item
            )
        }
    }
}

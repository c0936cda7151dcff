/*
 * Builds the episode list for a lazy column. When a LazyListScope is passed in, it adds one item
 * per position in episodes and hands each item its index along with the drama, cover, book id,
 * video path, download map, context and callbacks; EpisodeListItem uses these to draw and act on
 * that row.
 */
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
 * Emits one EpisodeListItem per episode. Every item receives the same selectedIndex and
 * callbacks.
 */
internal class DramaListLazyLambda(
    private val selectedIndex: Int,
    private val downloadsState: MutableState<Map<String, DownloadEntry>>,
    private val context: Context,
    private val drama: Drama,
    private val videoPath: VideoPath?,
    private val prepare: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onItemSelected: (Int) -> Unit,
    private val cover: String,
    private val dramaBookId: String,
    private val episodes: List<Episode>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyScope: LazyListScope) {
        // The item count comes from episodes.size, so an empty list adds no rows. Each row's
        // zero-based position is passed last to EpisodeListItem.
        lazyScope.items(episodes.size) { item ->
            EpisodeListItem(
                episodes, selectedIndex, cover, dramaBookId, onItemSelected, downloadsState, context,
                prepare, drama, episodes, videoPath, onDismiss, item
            )
        }
    }
}

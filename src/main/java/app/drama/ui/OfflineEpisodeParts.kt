/*
 * Draws the pieces of a downloaded episode's row and starts offline playback by navigating to the
 * episode route. Both play functions clear the open episode list before navigating. Navigation
 * happens only when the context is a MainActivity; with any other context the list still closes
 * but nothing plays.
 */
package app.drama.ui

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.drama.theme.Accent
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import com.tellato.freereels.MainActivity
import com.tellato.freereels.data.OfflineEpisode

/** The parts of a downloaded episode's row (EpisodeItemLambda kind 2). */
@Composable
internal fun OfflineEpisodeTitle(episode: OfflineEpisode) {
    // episodeIndex is zero-based here, so index 0 shows as EP 1.
    Text("EP ${episode.episodeIndex + 1}", color = TextPrimary)
}

@Composable
internal fun PlayableIcon(canPlay: Boolean) {
    // When the episode cannot play, the icon has no content description and takes the secondary
    // tint instead of the accent.
    Icon(Icons.Filled.PlayArrow, if (canPlay) "Play offline" else null, tint = if (canPlay) Accent else TextSecondary)
}

@Composable
internal fun DeleteEpisodeButton(onDelete: () -> Unit) {
    IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, "Delete download", tint = TextSecondary) }
}

/** Plays [group]'s drama from its first saved episode, closing its open episode list. */
internal fun continueOfflineDrama(context: Context, group: OfflineDramaGroup, selectedGroup: MutableState<OfflineDramaGroup?>) {
    // The lowest episodeIndex is chosen, whatever the list order. A group with no episodes does
    // nothing and leaves the selection as it was.
    group.episodes.minByOrNull { it.episodeIndex }?.let { playOfflineEpisode(context, it, selectedGroup) }
}

/** Plays a saved episode in the player (from its local copy once downloaded), closing the open episode list. */
internal fun playOfflineEpisode(context: Context, episode: OfflineEpisode, selectedGroup: MutableState<OfflineDramaGroup?>) {
    // Clearing the selection first closes the sheet even when the navigation below cannot happen.
    selectedGroup.value = null
    (context as? MainActivity)?.navController?.navigate(DramaRoutes.episode(episode.episodeIndex, episode.bookId))
}

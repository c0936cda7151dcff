/*
 * Builds the Continue Watching and favorites cards. continueWatchingItem and favoriteDramaItem
 * return grid item lambdas that index into the list they capture, and ContinueWatchingCard is the
 * List tab's row form. Both Continue Watching forms derive the same progress fraction from
 * episodeIndex and chapterCount, and both send a tap to open or resume and the cross to removal.
 * The item lambdas do no bounds check, so each index they get must lie within their list.
 */
package app.drama.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import app.drama.theme.TextSecondary
import app.drama.ui.favorites.FavoriteDramaCard
import app.drama.ui.favorites.LibraryRow
import app.drama.ui.theme.ProgressColor
import app.drama.ui.theme.TrackBaseColor
import com.tellato.freereels.data.FavoriteDrama
import com.tellato.freereels.data.WatchProgress

/** Continue-watching card: poster with episode badge, remove button and a watch-progress bar. */
internal fun continueWatchingItem(
    items: List<WatchProgress>,
    onOpen: (WatchProgress) -> Unit,
    onRemove: (WatchProgress) -> Unit,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val progress = items[index]
    val chapterCount = (progress.chapterCount ?: (progress.episodeIndex + 1)).coerceAtLeast(1)
    // The current episode counts as 0.35 watched; the bar never shows less than 8 %.
    val fraction = ((progress.episodeIndex + 0.35f) / chapterCount).coerceIn(0.08f, 1f)
    Box(modifier = Modifier.width(118.dp)) {
        // The column puts the poster with its overlays above the progress bar, which spans the
        // card's 118 dp width.
        Column {
            Box {
                // The badge is 1-based, so episodeIndex 0 reads "EP 1".
                DramaCard(
                    drama = progress.toDrama(),
                    onClick = { onOpen(progress) },
                    subtitle = "EP ${progress.episodeIndex + 1}",
                )
                // Box stacks its children in order, so this button is drawn over the poster's
                // top-end corner.
                IconButton(
                    onClick = { onRemove(progress) },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(2.dp)
                        .size(28.dp),
                ) {
                    // The description gives screen readers a label for the icon-only button.
                    Icon(Icons.Filled.Close, contentDescription = "Remove from Continue Watching")
                }
            }
            // With episodeIndex 2 of 10 chapters, the bar shows 2.35/10 = 0.235. Index 0 of 10
            // gives 0.035, which is raised to 0.08. With no chapterCount, the count becomes
            // episodeIndex + 1, so index 4 gives 4.35/5 = 0.87. A chapterCount of 0 is raised to
            // 1, so the division never uses zero.
            LinearProgressIndicator(
                progress = fraction,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp)
                    .height(2.dp),
                color = ProgressColor,
                trackColor = TrackBaseColor.copy(alpha = 0.16f),
            )
        }
    }
}

/**
 * A Continue Watching row of the List tab: cover, title, episode and the watch-progress bar of
 * [continueWatchingItem]. A tap resumes the entry at its episode; the cross removes it.
 */
@Composable
internal fun ContinueWatchingCard(progress: WatchProgress, onResume: (WatchProgress) -> Unit, onRemove: (Any?) -> Unit) {
    // Same count rule as continueWatchingItem: a missing chapterCount becomes episodeIndex + 1 and
    // anything below 1 is raised to 1, so episodeIndex 0 with no count reads "EP 1 / 1".
    val chapterCount = (progress.chapterCount ?: (progress.episodeIndex + 1)).coerceAtLeast(1)
    // onRemove takes Any?, and it receives the WatchProgress itself, as onResume does.
    LibraryRow(progress.cover, progress.bookName, { onResume(progress) }, { onRemove(progress) }, "Remove from Continue Watching") {
        // The denominator is the adjusted count, so with episodeIndex 2 of 10 chapters the label
        // reads "EP 3 / 10".
        Text("EP ${progress.episodeIndex + 1} / $chapterCount", color = TextSecondary, style = MaterialTheme.typography.labelSmall)
        // Same fraction as the grid card: episodeIndex 5 of 6 chapters gives 5.35/6, about 0.89,
        // while an index past the count, say 9 of 6, gives about 1.56 and is capped at 1.
        LinearProgressIndicator(
            progress = ((progress.episodeIndex + 0.35f) / chapterCount).coerceIn(0.08f, 1f),
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp).height(2.dp),
            color = ProgressColor,
            trackColor = TrackBaseColor.copy(alpha = 0.16f),
        )
    }
}

/** Favorites grid cell. */
internal fun favoriteDramaItem(
    items: List<FavoriteDrama>,
    onOpen: (FavoriteDrama) -> Unit,
    vm: DramaViewModel,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val drama = items[index]
    FavoriteDramaCard(drama, { onOpen(drama) }, { vm.removeFavorite(drama.bookId) })
}

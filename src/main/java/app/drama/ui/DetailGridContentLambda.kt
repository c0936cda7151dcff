/*
 * Fills a lazy grid for one drama screen from values gathered by the caller. Full-width items take
 * the whole row through GridItemSpan(maxLineSpan), episode tiles take one cell each, and
 * recommendation cards span two cells. invoke only emits items in a fixed order and reads the
 * loading States at that moment. DetailHeader draws the top item and turns taps into the callbacks
 * it receives. Nothing is kept between calls, so each call rebuilds the grid from the constructor
 * values.
 */
package app.drama.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import app.drama.image.ImageSize
import app.drama.image.coverRequest
import app.drama.theme.Accent
import app.drama.theme.BackgroundDark
import app.drama.theme.NudgeSurface
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import coil3.compose.AsyncImage
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.WatchProgress

/**
 * The detail grid's items: the drama's header (cover, title, genres, Play or Resume, My List), its
 * storyline and cast, the episodes, or the retry when none came, and the recommended dramas.
 */
internal class DetailGridContentLambda(
    private val initialIndex: Int,
    private val detailViewModel: DramaViewModel,
    private val isLoading: State<Boolean>,
    private val episodesLoading: State<Boolean>,
    private val recommendationsLoading: State<Boolean>,
    private val drama: Drama?,
    private val watchProgress: WatchProgress?,
    private val onPlayClick: () -> Unit,
    private val onFavoriteToggle: () -> Unit,
    private val onEpisodeSelected: (Int) -> Unit,
    private val onOpenDrama: (String) -> Unit,
    private val onOpenGenre: (String) -> Unit,
    private val bookId: String,
    private val episodes: List<Episode>,
    private val recommendations: List<Drama>,
    private val isFavorite: Boolean,
) : (LazyGridScope) -> Unit {
    /**
     * Items come in this order: header and storyline or a spacer, the episode panel, the retry,
     * one tile per episode, then the recommendations heading and cards. For example, with a null
     * drama, no episodes and loading over, the grid holds the spacer, the panel, the retry and any
     * recommendations.
     */
    override fun invoke(grid: LazyGridScope) {
        // A drama that did not load has no header and no storyline.
        if (drama != null) {
            grid.item(span = { GridItemSpan(maxLineSpan) }) {
                DetailHeader(drama, bookId, watchProgress, isFavorite, onPlayClick, onFavoriteToggle, onOpenGenre)
            }
            // Mode 1 of DramaDetailSections always gets a non-null drama here, whereas mode 0
            // below can receive null.
            grid.item(span = { GridItemSpan(maxLineSpan) }) { DramaDetailSections(drama, 1).invoke(this) }
        } else {
            // Room for the back and share buttons drawn over the grid's top.
            grid.item(span = { GridItemSpan(maxLineSpan) }) { Spacer(Modifier.height(64.dp)) }
        }
        // Always emitted; episodesLoading is passed as the State itself rather than its current
        // value.
        grid.item(span = { GridItemSpan(maxLineSpan) }) { EpisodePanelItem(1, episodes, episodesLoading).invoke(this) }
        // The retry shows once loading has ended without episodes.
        if (episodes.isEmpty() && !isLoading.value && !episodesLoading.value) {
            // Mode 0 takes the view model and bookId instead of the episode list.
            grid.item(span = { GridItemSpan(maxLineSpan) }) { EpisodePanelItem(0, detailViewModel, bookId).invoke(this) }
        }
        // No keys are given, so tiles are tracked by position. index is the position in episodes,
        // the same range DramaDetailScreen checks startIndex against.
        grid.itemsIndexed(episodes) { index, episode ->
            // The episode Play would open is outlined.
            val shape = RoundedCornerShape(6.dp)
            // The 0.75 aspect ratio makes each tile taller than wide: 90 dp wide gives 120 dp
            // high. Every tile has a 1 dp border, transparent except on initialIndex, so outlined
            // and plain tiles keep the same size.
            Box(
                Modifier
                    .aspectRatio(0.75f)
                    .clip(shape)
                    .background(NudgeSurface)
                    .border(1.dp, if (index == initialIndex) Accent else Color.Transparent, shape)
                    .clickable { onEpisodeSelected(index) }
            ) {
                EpisodeTitleContent(episode.getDisplayCover(), index)
            }
        }
        // Without recommendations neither the heading nor the cards appear, even while more are
        // loading.
        if (recommendations.isNotEmpty()) {
            // drama may be null here, because this block does not depend on the header branch.
            grid.item(span = { GridItemSpan(maxLineSpan) }) { DramaDetailSections(drama, 0).invoke(this) }
            // Two cards a row; a card passes its drama's id to onOpenDrama.
            grid.items(recommendations.size, span = { GridItemSpan(2) }) { index ->
                DramaCellContent(
                    recommendations, recommendations, detailViewModel,
                    { related: Drama -> DramaIdCallback(related, onOpenDrama).invoke() }, recommendationsLoading
                ).invoke(this, index)
            }
        }
    }
}

/** The cover with the title, counts and genres over its lower edge, then Play or Resume and My List. */
@Composable
private fun DetailHeader(
    drama: Drama,
    bookId: String,
    watchProgress: WatchProgress?,
    isFavorite: Boolean,
    onPlayClick: () -> Unit,
    onFavoriteToggle: () -> Unit,
    onOpenGenre: (String) -> Unit,
) {
    Column {
        // Children are stacked in order, so the gradient covers the image and the text column sits
        // on both. The height stays at 360 dp whatever the cover's size.
        Box(Modifier.fillMaxWidth().height(360.dp)) {
            // Crop fills the box and cuts off whatever overflows. The semantics block adds its
            // entries through DramaActionHandler with bookId and mode 1.
            AsyncImage(
                model = coverRequest(drama.displayCover, ImageSize.HERO),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize().semantics { DramaActionHandler(bookId, 1).invoke(this) }
            )
            // Fades from clear at the top, through 60% BackgroundDark, to solid BackgroundDark at
            // the bottom, so the title stays legible over the cover's lower edge.
            Box(
                Modifier.fillMaxSize().background(
                    Brush.verticalGradient(listOf(Color.Transparent, BackgroundDark.copy(alpha = 0.6f), BackgroundDark))
                )
            )
            Column(Modifier.align(Alignment.BottomStart).padding(horizontal = 16.dp)) {
                Text(
                    drama.bookName ?: "Untitled",
                    color = TextPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall
                )
                // e.g. "6 EP · 982.0k views"; missing parts are left out.
                val meta = listOfNotNull(
                    drama.chapterCount?.takeIf { it > 0 }?.let { "$it EP" },
                    formatCount(drama.playCount)?.let { "$it views" }
                )
                // When neither count is present, the line is left out rather than drawn empty.
                if (meta.isNotEmpty()) {
                    Text(meta.joinToString(" · "), color = TextSecondary, style = MaterialTheme.typography.labelMedium)
                }
                // Each genre opens its feed.
                Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Only the first three genres are shown, all as unselected chips. Extra genres
                    // are dropped, and fewer genres give fewer chips.
                    drama.genreLabels.take(3).forEach { genre -> FilterChip(genre, false) { onOpenGenre(genre) } }
                }
            }
        }
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives Play all the width left after the My List button and the 12 dp gap.
            Button(
                onClick = onPlayClick,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Accent, contentColor = Color.White)
            ) {
                // Receives the raw saved episodeIndex, or null when there is no progress. This is
                // not the range-checked startIndex that DramaDetailScreen builds.
                DramaDetailSections(watchProgress?.episodeIndex, 2).invoke(this)
            }
            OutlinedButton(onClick = onFavoriteToggle, shape = RoundedCornerShape(4.dp)) {
                // Shows Check while the drama is in the list and Add otherwise. The click only
                // calls onFavoriteToggle, so isFavorite changes only through the caller.
                Icon(if (isFavorite) Icons.Filled.Check else Icons.Filled.Add, contentDescription = null, tint = TextPrimary)
                Text("My List", color = TextPrimary, modifier = Modifier.padding(start = 6.dp).width(56.dp))
            }
        }
    }
}

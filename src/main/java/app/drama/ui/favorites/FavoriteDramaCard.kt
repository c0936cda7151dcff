/*
 * My List rows. FavoriteDramaCard feeds a favourite's cover, name and episode count into
 * LibraryRow. LibraryRow lays out a poster, a weighted title column with a caller-supplied detail
 * slot, and a trailing remove button. The row's click opens the drama and the button removes it.
 * LibraryRow takes plain values and a slot rather than a FavoriteDrama.
 */
package app.drama.ui.favorites

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import app.drama.ui.DramaPoster
import com.tellato.freereels.data.FavoriteDrama

/** A My List row: cover, title and episode count. Tapping it opens the drama; the cross removes it. */
@Composable
fun FavoriteDramaCard(drama: FavoriteDrama, onOpen: () -> Unit, onRemove: () -> Unit) {
    LibraryRow(drama.cover, drama.bookName, onOpen, onRemove, "Remove from My List") {
        // A null, zero or negative count shows nothing; a count of 12 shows "12 EP".
        drama.chapterCount?.takeIf { it > 0 }?.let {
            Text("$it EP", color = TextSecondary, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/** A row of the List tab: cover, title and [details] below it; tapping opens, the cross removes. */
@Composable
fun LibraryRow(
    cover: String?,
    title: String?,
    onOpen: () -> Unit,
    onRemove: () -> Unit,
    removeLabel: String,
    details: @Composable () -> Unit,
) {
    // clickable comes before padding, so the padded margin is part of the tap area too.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A width of 64 dp at ratio 0.67 gives a poster about 95.5 dp tall. A missing title labels
        // the poster "Drama", while the text beside it says "Untitled".
        DramaPoster(cover, Modifier.width(64.dp).aspectRatio(0.67f), title ?: "Drama")
        // Weight 1 takes the width left after the poster, the spacing and the button, which keeps
        // the cross at the end of the row.
        Column(Modifier.weight(1f)) {
            Text(
                title ?: "Untitled",
                color = TextPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            details()
        }
        // The button handles its own tap, so the cross removes the row without also firing the
        // row's onOpen.
        IconButton(onClick = onRemove) {
            Icon(Icons.Filled.Close, contentDescription = removeLabel, tint = TextSecondary)
        }
    }
}

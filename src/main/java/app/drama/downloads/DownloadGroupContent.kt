/*
 * Draws one row of the downloads list for an offline drama group. The caller supplies
 * completedCount and allDone, so the row does no counting of its own. The whole row and the
 * trailing delete button each run their own callback. A tap on the button goes to onDeleteDrama
 * and does not also play the drama.
 */
package app.drama.downloads

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.drama.image.ImageSize
import app.drama.image.coverRequest
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import app.drama.ui.OfflineDramaGroup
import coil3.compose.AsyncImage

/**
 * One drama of the downloads list: its cover, title and how many of its episodes are ready
 * offline. A tap plays it ([onContinueWatching]); the delete button opens its episodes to delete
 * ([onDeleteDrama]).
 */
@Composable
fun DownloadGroupContent(
    group: OfflineDramaGroup,
    completedCount: Int,
    allDone: Boolean,
    onDeleteDrama: () -> Unit,
    onContinueWatching: () -> Unit,
) {
    ListItem(
        headlineContent = { Text(group.bookName ?: group.bookId, color = TextPrimary, fontWeight = FontWeight.Bold) },
        modifier = Modifier.clickable(onClick = onContinueWatching),
        supportingContent = {
            Text(if (allDone) "All episodes downloaded" else "$completedCount of ${group.episodes.size} ready offline", color = TextSecondary)
        },
        leadingContent = { AsyncImage(coverRequest(group.cover, ImageSize.THUMB), group.bookName, Modifier.size(48.dp, 64.dp)) },
        trailingContent = {
            IconButton(onClick = onDeleteDrama) { Icon(Icons.Filled.Delete, "Delete downloads", tint = TextSecondary) }
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

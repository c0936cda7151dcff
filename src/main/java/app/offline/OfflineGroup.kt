/*
 * Shows one drama's downloads as a bottom sheet over a dimmed screen, passing the group, its
 * entries and the play and delete callbacks straight to DownloadSheetContent. The function holds
 * no state of its own, so the caller keeps whether the sheet is shown and hides it from onDismiss.
 */
@file:JvmName("OfflineGroup")

package app.offline

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.drama.theme.NudgeSurface
import app.drama.ui.DownloadSheetContent
import app.drama.ui.OfflineDramaGroup

/**
 * The sheet of one drama's downloads (DownloadSheetContent kind 1) over the screen: its episodes
 * with their state, [onPlay] and [onDelete] for one of them; a tap outside it calls [onDismiss].
 */
@Composable
fun showOfflineGroup(
    group: OfflineDramaGroup,
    entries: Map<*, *>,
    onDismiss: () -> Unit,
    onPlay: (Any?) -> Unit,
    onDelete: (Any?) -> Unit,
) {
    // The scrim spans the whole screen, so every tap outside the sheet lands on its clickable.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).clickable(onClick = onDismiss)) {
        // The sheet sits at the bottom, takes 60% of the height and rounds only its top corners.
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().fillMaxHeight(0.6f)
                .background(NudgeSurface, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .clickable(enabled = false) {},
        ) {
            // The content lambda is run in this Column's scope.
            DownloadSheetContent(group, entries, onPlay, onDelete, 1).invoke(this)
        }
    }
}

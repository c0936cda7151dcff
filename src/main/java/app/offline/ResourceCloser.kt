@file:JvmName("ResourceCloser")

package app.offline

import androidx.compose.runtime.Composable
import app.drama.ui.OfflineDramaGroup

/** Shows nothing yet: the sheet of one drama's downloads comes with the issue "Offline downloads". */
@Composable
fun showOfflineGroup(
    group: OfflineDramaGroup,
    entries: Map<*, *>,
    onDismiss: () -> Unit,
    onPlay: (Any?) -> Unit,
    onDelete: (Any?) -> Unit,
) {
}

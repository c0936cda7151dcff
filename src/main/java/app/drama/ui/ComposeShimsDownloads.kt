/*
 * Two download-state composables, compiled into the same ComposeShims facade class as the other
 * shim files, so Java reaches them as static methods of one class.
 */
@file:JvmMultifileClass
@file:JvmName("ComposeShims")

package app.drama.ui

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** An episode's download state as a small grey label (DownloadStatusContent modes 0 and 1). */
@Composable
fun downloadLabel(text: String) {
    Text(text, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
}

/** A download's progress ring: [progress] in 0..1, stroke width in dp (DownloadStatusContent mode 2). */
@Composable
fun downloadProgress(progress: () -> Float, modifier: Modifier, color: Long, strokeWidth: Float) {
    // The Long is turned back into the packed bits of a Color, the reverse of the
    // Color.value.toLong() that PlayerColors uses.
    CircularProgressIndicator(progress, modifier, Color(color.toULong()), strokeWidth.dp)
}

package app.drama.ui

import androidx.compose.runtime.Composable
import app.drama.DramaViewModel

/** Shows nothing yet: the screen comes with the issue "Browse and Sources tabs, and the genre feed". */
@Composable
fun GenreFeedScreen(genre: String, viewModel: DramaViewModel, onBack: () -> Unit) {
}

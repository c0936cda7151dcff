package app.drama.ui

import androidx.compose.runtime.Composable
import app.drama.DramaViewModel

/** Shows nothing yet: the screen comes with the issue "Player screen". */
@Composable
fun PlayerScreen(bookId: String, initialEpisodeIndex: Int, viewModel: DramaViewModel, onBack: () -> Unit) {
}

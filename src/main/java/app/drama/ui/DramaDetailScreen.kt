package app.drama.ui

import androidx.compose.runtime.Composable
import app.drama.DramaViewModel

/** Shows nothing yet: the screen comes with the issue "Drama detail screen". */
@Composable
fun DramaDetailScreen(bookId: String, viewModel: DramaViewModel, onBack: () -> Unit) {
}

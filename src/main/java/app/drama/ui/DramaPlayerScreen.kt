package app.drama.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.drama.DramaViewModel
import app.drama.theme.Accent

/** A spinner centred in [modifier]'s bounds, while a page or a stream loads. */
@Composable
fun showLoadingIndicator(modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Accent)
    }
}

/** Shows nothing yet: the player's content comes with the issue "Player screen". */
@Composable
fun PlayerScreenContent(modifier: Modifier, bookId: String, startEpisodeIndex: Int, viewModel: DramaViewModel, onBack: () -> Unit) {
}

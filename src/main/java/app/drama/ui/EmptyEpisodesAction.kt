/*
 * Holds the retry for a drama that came back without episodes, together with its button label:
 * calling the action reloads the drama by id through the view model.
 */
package app.drama.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.drama.DramaViewModel

/** The retry of a drama whose episodes did not come: loads [bookId] again (kind 0, the one used). */
class EmptyEpisodesAction(
    private val viewModel: DramaViewModel,
    private val bookId: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Each call repeats the same load, as nothing here changes between calls.
        viewModel.loadDrama(bookId)
    }
}

/** The episode panel's fixed composable content. */
object EpisodePanelComposables {
    // The label of the retry button under "No episodes found for this drama."
    val buttonContent: @Composable RowScope.() -> Unit = { Text("Retry") }
}

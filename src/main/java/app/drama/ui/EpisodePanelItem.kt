package app.drama.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.NartoSubProvider

/**
 * Picks one of four item bodies by branch. The captures are cast per branch, so they must match
 * it: 0 takes a DramaViewModel and a String, 1 a List and a State holding a Boolean, 2 a
 * List<Drama> and a (Drama) -> Unit, any other value a DramaViewModel and a State holding a
 * NartoSubProvider?. A mismatch throws ClassCastException.
 */
class EpisodePanelItem(
    val branch: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
) {
    /** The item's content; [first] is the lazy item scope, which no branch reads. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(
        first: Any?,
    ) {
        when (branch) {
            0 -> {
                val companion = Modifier
                val outerModifier = companion.fillMaxWidth(1.0f).padding(
                    32.dp,
                )
                // Outer layout node
                Box(outerModifier, contentAlignment = Alignment.Center) {
                    // Inner layout node holding the message and the button
                    val innerAlignment = Alignment.CenterHorizontally
                    Column(companion, horizontalAlignment = innerAlignment) {
                        val messageStyle = MaterialTheme.typography.bodyMedium
                        Text(
                            "No episodes found for this drama.", companion, Color.Gray,
                            style = messageStyle,
                        )
                        Spacer(companion.height(16.dp))
                        val viewModel = firstCapture as DramaViewModel
                        // The click action is rebuilt only when the view model or the keyword changed,
                        // or when nothing is remembered yet. Otherwise the cached instance is reused.
                        val keyword = secondCapture as String
                        val onClickAction = remember(viewModel, keyword) { EmptyEpisodesAction(viewModel, keyword, 0) }
                        Button(
                            onClickAction,
                            content = EpisodePanelComposables.buttonContent,
                        )
                    }
                }
                return Unit
            }
            1 -> {
                val companion = Modifier
                val fullWidth = companion.fillMaxWidth(1.0f)
                val padding = 16f
                val rowModifier = fullWidth.padding(padding.dp, 12.dp)
                // Header row: title on one side, loading indicator or clip count on the other
                Row(rowModifier, Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    val typography = MaterialTheme.typography
                    val titleStyle = typography.titleMedium
                    val titleWeight = FontWeight.Bold
                    Text(
                        "EPISODES", color = Color.White, fontWeight = titleWeight,
                        letterSpacing = 1.sp, style = titleStyle,
                    )
                    // The state is read here, so a change in the loading flag swaps the indicator
                    // and the count.
                    if ((secondCapture as State<*>).value as Boolean) {
                        CircularProgressIndicator(
                            companion.size(padding.dp),
                            MaterialTheme.colorScheme.primary, 2.dp,
                        )
                    } else {
                        // The count is the capture list's size, e.g. 12 episodes gives "12 Clips".
                        // An empty list shows "0 Clips".
                        val clipsText = (firstCapture as List<*>).size.toString() + " Clips"
                        val countStyle = typography.bodySmall
                        Text(
                            clipsText, color = Color.Gray, style = countStyle,
                        )
                    }
                }
                return Unit
            }
            2 -> {
                val carouselDramas = firstCapture as List<Drama>
                val onDramaClick = secondCapture as (Drama) -> Unit
                DramaCarousel(
                    carouselDramas,
                    onDramaClick,
                )
                return Unit
            }
            else -> {
                // "All" is selected while no provider is chosen
                val allSelected = ((secondCapture as State<*>).value as NartoSubProvider?) == null
                val viewModel = firstCapture as DramaViewModel
                // This key depends only on the view model, because the "All" action captures
                // nothing else.
                val onClickAction = remember(viewModel) { SectionChipAction(viewModel, 1) }
                FilterChip("All", allSelected, onClickAction)
                return Unit
            }
        }
    }
}

package app.drama.ui

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tellato.freereels.data.BrowseTab
import com.tellato.freereels.data.Drama

/**
 * Item content for the browse lists. [kind] 0 renders a tab chip for [items] with the selected
 * index held in [state]; 1 renders a fixed-width drama card and any other value a plain drama
 * card, both reporting clicks to the callback held in [state].
 */
internal class BrowseContentRenderer(
    private val items: List<Any>,
    private val state: Any,
    private val kind: Int,
) {

    /**
     * index must be valid for items, and the item type must match kind; a mismatched cast throws
     * ClassCastException.
     */
    @Composable
    fun invoke(scope: Any, index: Int) {
        when (kind) {
            0 -> {
                val tab = items[index] as BrowseTab
                val selectedTab = state as MutableIntState

                // Keyed on index, so each chip keeps one click lambda across recompositions.
                // Writing intValue recomposes every chip that reads it, which moves the selection.
                FilterChip(
                    label = tab.label,
                    selected = selectedTab.intValue == index,
                    onClick = remember(index) {
                        { selectedTab.intValue = index }
                    },
                )
            }

            // Fixed 118 dp width; the plain card in the else branch gets no width modifier.
            1 -> {
                val drama = items[index] as Drama
                val onDramaClick = state as (Drama) -> Unit

                // Keyed on both callback and drama, so a new drama or callback rebuilds the lambda
                // instead of reporting a stale pair.
                DramaCard(
                    drama = drama,
                    modifier = Modifier.width(118.dp),
                    onClick = remember(onDramaClick, drama) { { onDramaClick(drama) } },
                    null,
                )
            }

            else -> {
                val drama = items[index] as Drama
                val onDramaClick = state as (Drama) -> Unit

                DramaCard(
                    drama = drama,
                    onClick = remember(onDramaClick, drama) { { onDramaClick(drama) } },
                )
            }
        }
    }
}

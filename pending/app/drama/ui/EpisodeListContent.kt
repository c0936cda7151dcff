/*
 * Renders one of two composable pieces, chosen by which public constructor built the object: a
 * list row driven by a view model, or a title and episode-counter header for a pager. Both
 * constructors feed one private constructor whose three untyped slots hold different things in
 * each mode. invoke casts the slots back according to mode, so the slot order in each constructor
 * must match those casts. The scope argument is never read.
 */
package app.drama.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tellato.freereels.data.Drama
import app.drama.DramaViewModel

/**
 * mode picks the branch in invoke: the list constructor passes 0 and the pager constructor passes
 * 1. A slot holding the wrong type fails only when invoke casts it.
 */
class EpisodeListContent private constructor(
    private val mode: Int,
    private val dramaState: MutableState<*>,
    private val episodeSource: Any,
    private val bookRequest: Any
) {
    /**
     * Header mode takes the drama for the title, the episode list whose size bounds the total, and
     * the pager whose current page gives the shown episode.
     */
    constructor(
        dramaState: MutableState<Drama?>,
        episodeSource: MutableState<List<*>>,
        pagerState: PagerState
    ) : this(1, dramaState, episodeSource, pagerState)

    /**
     * List mode stores its arguments in a different order from how they are passed, so itemsState
     * lands in the first slot.
     */
    constructor(
        onItemClick: (Any?) -> Unit,
        viewModel: DramaViewModel,
        itemsState: MutableState<List<*>>
    ) : this(0, itemsState, onItemClick, viewModel)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any) {
        if (mode == 0) {
            // List item: the first state holds the list, the other slots the click handler and view model
            val value = dramaState.value as List<*>
            val viewModel = bookRequest as DramaViewModel
            // remember keyed on the view model builds the action once and rebuilds it only when a
            // different view model arrives.
            val action = remember(viewModel) { DramaListAction(viewModel, 0) }
            DramaListRow(null, value, episodeSource as (Any?) -> Unit, action, null)
        } else {
            // A null drama and a chapterCount of zero or less both yield 0 here.
            val chapters = (dramaState.value as Drama?)?.chapterCount?.takeIf { it > 0 } ?: 0
            // The total is the larger of the declared chapter count and the loaded list size. For
            // example, chapterCount 0 with 12 episodes gives 12, and chapterCount 80 with 12 gives
            // 80.
            val total = chapters.coerceAtLeast((episodeSource as MutableState<List<*>>).value.size)
            Column {
                val bookName = (dramaState.value as Drama?)?.bookName ?: ""
                Text(
                    text = bookName,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(Modifier.height(4.dp))
                // currentPage is zero-based, so page 0 shows as "Episode 1/total".
                val value = "Episode ${(bookRequest as PagerState).currentPage + 1}/$total"
                Text(
                    text = value,
                    color = Color.White.copy(alpha = 0.9f),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/*
 * One class serves as a grid cell's content. The private constructor stores every input untyped,
 * together with a mode, and invoke casts the inputs back according to that mode. The public
 * constructor always picks mode 0, and invoke draws nothing for any other mode. scope and chapters
 * are never read there.
 */
package app.drama.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tellato.freereels.data.Drama
import app.drama.DramaViewModel

/**
 * Mode 0 draws a drama card and requests more items near the end.
 */
class DramaCellContent private constructor(
    private val mode: Int,
    private val loadingState: State<Boolean>,
    private val dramas: Any,
    private val chapters: Any,
    private val feedViewModel: Any,
    private val onDramaClick: Any
) {
    /**
     * In card mode the loading flag takes the boolean state slot.
     */
    constructor(
        dramas: List<Drama>,
        chapters: List<Any?>,
        feedViewModel: DramaViewModel,
        onDramaClick: (Drama) -> Unit,
        loadingState: State<Boolean>
    ) : this(0, loadingState, dramas, chapters, feedViewModel, onDramaClick)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any, item: Any?) {
        if (mode == 0) {
            // item must be an Int index into dramas, or the cast throws.
            val index = item as Int
            val drama = (dramas as List<Drama>)[index]
            // Request the next page when the row comes within six items of the end
            val listThreshold = (dramas as List<*>).size - 6
            // The threshold comes from the dramas shown, not from the chapters.
            if (index >= listThreshold && !loadingState.value) {
                // For example, 20 dramas give a threshold of 14, so cells 14 to 19 call
                // loadMore(false) on every composition while loadingState is false. With fewer
                // than six dramas, every cell qualifies.
                val dramaViewModel = feedViewModel as DramaViewModel
                dramaViewModel.loadMore(false)
            }
            val onClick = onDramaClick as (Drama) -> Unit
            DramaCard(
                drama = drama,
                modifier = Modifier.padding(horizontal = 4.dp),
                onClick = { onClick(drama) }
            )
        }
    }
}

/*
 * Draws the Home tab's three-column grid and leaves all of its items to DramaGridBuilder. The
 * builder gets the view model, the four shared states, the two lists, the key set and the three
 * callbacks held here. An instance is called like a composable, with an AnimatedVisibilityScope.
 */
package app.drama.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.WatchProgress

/**
 * Three-column Home grid whose items are built by DramaGridBuilder from the stored states and
 * lists.
 */
class HomeGridContent(
    private val requester: DramaViewModel,
    private val stateA: MutableState<List<Any?>>,
    private val stateB: MutableState<List<Drama>>,
    private val stateC: MutableState<List<Drama>>,
    private val stateD: MutableState<Boolean>,
    private val onBack: (Any?) -> Unit,
    private val onPlay: (Any?) -> Unit,
    private val items: List<Any?>,
    private val items2: List<Drama>,
    private val keys: Set<String>,
    private val onResume: (WatchProgress) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val empty = items.isEmpty()
        // Extra top space when the list is empty
        val padding = if (!empty) 0f else 72f
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = padding.dp, bottom = 28.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = remember(items, onBack, stateA, onPlay, requester, stateB, keys, stateC, items2, stateD, onResume) {
                DramaGridBuilder(requester, stateA, stateB, stateC, stateD, onBack, onPlay, items, items2, keys, onResume)
            }
        )
    }
}

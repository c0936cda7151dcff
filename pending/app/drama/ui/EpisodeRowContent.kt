package app.drama.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.TransitionState
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.LocalOwnersProvider
import com.tellato.freereels.data.Drama
import app.drama.DramaViewModel

/**
 * Mode 0 draws a drama card and requests more items near the end. Mode 1 hosts navigation
 * destination content.
 */
class EpisodeRowContent private constructor(
    private val mode: Int,
    private val loadingState: MutableState<Boolean>,
    private val dramas: Any,
    private val chapters: Any,
    private val requester: Any,
    private val onDramaClick: Any
) {
    /**
     * In card mode the loading flag takes the boolean state slot.
     */
    constructor(
        dramas: List<Drama>,
        chapters: List<Any?>,
        requester: DramaViewModel,
        onDramaClick: (Drama) -> Unit,
        loadingState: MutableState<Boolean>
    ) : this(0, loadingState, dramas, chapters, requester, onDramaClick)

    // Navigation content: the same slots hold the transition state, the target entry,
    // the saveable state holder, the predictive-back flag and the visible entries.
    constructor(
        transitionState: TransitionState<NavBackStackEntry>,
        backStackEntry: NavBackStackEntry,
        stateHolder: SaveableStateHolder,
        inPredictiveBack: MutableState<Boolean>,
        visibleEntries: State<List<NavBackStackEntry>>
    ) : this(1, inPredictiveBack, transitionState, backStackEntry, stateHolder, visibleEntries)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any, item: Any?) {
        if (mode == 0) {
            val index = item as Int
            val drama = (dramas as List<Drama>)[index]
            // Request the next page when the row comes within six items of the end
            val listThreshold = (chapters as List<*>).size - 6
            // The threshold comes from the chapters size, not from dramas.
            if (index >= listThreshold && !loadingState.value) {
                val topLevelReq = requester as DramaViewModel
                topLevelReq.loadMore(false)
            }
            val onClick = onDramaClick as (Drama) -> Unit
            DramaCard(
                drama = drama,
                modifier = Modifier.padding(horizontal = 4.dp),
                onClick = { onClick(drama) },
                isContinueWatching = null,
                onRemoveContinue = remember(requester) { DramaCardAction(requester as DramaViewModel) }
            )
        } else {
            val transitionState = dramas as TransitionState<*>
            val backStackEntry = chapters as NavBackStackEntry
            val target = item as NavBackStackEntry
            // While the transition still rests on the given entry, the target is shown even if it
            // has left the visible list.
            val isCancelAnimation = transitionState.currentState == backStackEntry
            // Outside predictive back, an entry is shown only while it is still visible
            val entry = if (!loadingState.value && !isCancelAnimation) {
                (onDramaClick as State<List<NavBackStackEntry>>).value.lastOrNull { target == it }
            } else {
                target
            }
            // A null entry renders nothing. Otherwise the entry gets its owners and saveable state
            // before its destination content runs.
            entry?.LocalOwnersProvider(requester as SaveableStateHolder) {
                (entry.destination as ComposeNavigator.Destination).content(scope as AnimatedContentScope, entry)
            }
        }
    }
}

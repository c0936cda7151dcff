/*
 * Small function objects for the player: two coroutine blocks that animate the pager to the
 * neighbouring page, and a slider callback that records a drag. The page jobs ignore their scope
 * argument and suspend until the scroll animation ends.
 */
package app.drama.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Moves the player's pager one episode back. */
class PreviousPageJob(private val pager: PagerState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // From page 0 the target is -1. PagerState keeps the target within its pages, so the pager
        // stays on the first page.
        pager.animateScrollToPage(pager.currentPage - 1)
    }
}

/** Moves the player's pager one episode on. */
class NextPageJob(private val pager: PagerState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pager.animateScrollToPage(pager.currentPage + 1)
    }
}

/** The seek slider's drag: after [onInteraction], marks seeking and keeps the fraction dragged to. */
class SeekValueChange(
    private val onInteraction: () -> Unit,
    private val isSeeking: MutableState<Boolean>,
    private val progress: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        // onInteraction runs on every drag step, not only the first, and before the seeking flag
        // is set.
        onInteraction()
        isSeeking.value = true
        // Only the fraction is stored; no seek on the player happens in this callback.
        progress.floatValue = fraction
    }
}

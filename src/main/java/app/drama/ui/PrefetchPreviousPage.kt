package app.drama.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState

class PrefetchPreviousPage(
    private val pageState: PagerState,
    private val index: Int,
) {
    /**
     * Animates the pager to index - 1 with the default tween spec.
     */
    suspend fun run() { pageState.animateScrollToPage(index - 1, animationSpec = tween()) }
}

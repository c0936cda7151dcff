/*
 * Coroutine block that moves a pager to a fixed page without animation; its scope argument is not
 * used.
 */
package app.drama.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class ScrollToPageJob(
    val pagerState: PagerState,
    val pageIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Moves the pager to pageIndex at once, within the scope this block is launched in.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.scrollToPage(pageIndex)
    }
}

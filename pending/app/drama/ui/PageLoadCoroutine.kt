package app.drama.ui

import kotlinx.coroutines.CoroutineScope

class PageLoadCoroutine(
    val progress: E.d_2,
    val pageIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Loads pageIndex into progress within the scope this block is launched in.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        E.H_2.r(progress, pageIndex)
    }
}

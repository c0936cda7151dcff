/*
 * Serves as one of three callbacks, chosen by caseIndex, with the four untyped slots cast
 * differently per case: 0 fills a lazy list with one row per episode of an offline drama group, 1
 * submits the current search text, and any other value switches the pager to a page. A slot that
 * does not match the chosen case fails with ClassCastException only when the callback runs.
 */
package app.drama.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.drama.DramaViewModel
import app.playback.DownloadEntry
import com.tellato.freereels.data.OfflineEpisode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DramaScreenCallback(
    val state: Any?,
    val flagState: Any?,
    val pageState: Any?,
    val keyboard: Any?,
    val caseIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (caseIndex) {
            0 -> {
                val listScope = arg as LazyListScope
                val group = state as OfflineDramaGroup
                val eps = group.episodes
                val downloads = flagState as Map<String, DownloadEntry>
                val onEpisodeClick = pageState as (OfflineEpisode) -> Unit
                val onDeleteGroup = keyboard as (OfflineEpisode) -> Unit
                val n = eps.size
                // Rows are keyed by contentId, which Compose requires to be unique within the
                // list; content type is null, and each row is drawn by the episode-row branch of
                // EpisodeItemLambda.
                listScope.items(
                    n,
                    { index -> eps[index].contentId },
                    { null },
                    { index ->
                        EpisodeItemLambda(eps, downloads, onEpisodeClick, onDeleteGroup, 2).invoke(this, index)
                    }
                )
            }
            1 -> {
                val search = state as MutableState<String>
                val viewModel = flagState as DramaViewModel
                val keyboardController = pageState as SoftwareKeyboardController?
                val focusManager = keyboard as FocusManager
                submitSearch(viewModel, null, keyboardController, focusManager, search, search.value)
            }
            else -> {
                // The argument is one above the page index: 3 gives page 2, while 1 and 0 both
                // give page 0 after clamping.
                val targetPageIndex = (arg as Int) - 1
                val pageIndex = targetPageIndex.coerceAtLeast(0)
                (flagState as MutableState<Boolean>).value = false
                (pageState as MutableState<Int>).value = pageIndex
                // Both states are written before the scroll is launched, so they show the target
                // page at once while ScrollToPageJob runs asynchronously in the given scope.
                val pagerState = keyboard as PagerState
                (state as CoroutineScope).launch(block = ScrollToPageJob(pagerState, pageIndex))
            }
        }
    }
}

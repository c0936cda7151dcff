package app.drama

import com.tellato.freereels.data.BrowseTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class TabPageLoader(
    private val refresh: Boolean,
    private val viewModel: DramaViewModel,
    private val tab: BrowseTab
) {
    suspend fun run() {
        // A refresh restarts at page 1 and clears the tab's exhausted flag in filterCache.
        if (refresh) {
            viewModel.watchHistory.value = true
            viewModel.pagingCache[tab] = 1
            viewModel.filterCache[tab] = false
        } else {
            viewModel.browseLoadingState.value = true
        }
        val page = viewModel.pagingCache.getOrDefault(tab, 1)
        try {
            val dramas = viewModel.loadTabDramas(tab, page)
            // An empty page marks the tab exhausted. On refresh, the tab's list is also replaced
            // with an empty one.
            if (dramas.isEmpty()) {
                viewModel.filterCache[tab] = true
                if (refresh) {
                    viewModel.categoryDramaMap.value =
                        viewModel.categoryDramaMap.value + (tab to emptyList())
                }
            } else {
                // The new page is placed before the existing items. For example, existing [a, b]
                // plus new [c] gives [c, a, b].
                val existing = if (refresh) emptyList() else viewModel.categoryDramaMap.value[tab] ?: emptyList()
                viewModel.categoryDramaMap.value =
                    viewModel.categoryDramaMap.value + (tab to viewModel.applyChapterCounts(dramas + existing))
                // The page only advances after a non-empty result, so a failed load retries the
                // same page.
                viewModel.pagingCache[tab] = page + 1
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    MissingChapterLoader(viewModel, tab).run()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (refresh) {
                viewModel.categoryDramaMap.value =
                    viewModel.categoryDramaMap.value + (tab to emptyList())
            }
        } finally {
            // Both flags are cleared whichever one was set.
            viewModel.watchHistory.value = false
            viewModel.browseLoadingState.value = false
        }
    }
}

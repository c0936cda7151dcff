/*
 * Loads one page of a browse tab's channel feed into the view model's shared per-tab maps. A
 * refresh restarts at page 1, while a load-more appends the next page. Each non-empty page
 * advances the tab's page counter and launches a background missing-chapter load on the IO
 * dispatcher.
 */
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
        // A refresh restarts at page 1 and marks the tab as having more in tabHasMore.
        if (refresh) {
            viewModel.isLoading.value = true
            viewModel.tabPages[tab] = 1
            viewModel.tabHasMore[tab] = true
        } else {
            viewModel.isLoadingMore.value = true
        }
        // After a refresh this is always 1, and a tab that was never loaded also defaults to 1.
        val page = viewModel.tabPages.getOrDefault(tab, 1)
        try {
            val dramas = viewModel.loadChannelFeed(tab, page)
            // An empty page ends paging for the tab. On refresh it also clears the tab's list;
            // otherwise the existing items stay.
            if (dramas.isEmpty()) {
                viewModel.tabHasMore[tab] = false
                if (refresh) {
                    viewModel.tabDramas.value =
                        viewModel.tabDramas.value + (tab to emptyList())
                }
            } else {
                // The new page is placed after the existing items. For example, existing [a, b]
                // plus new [c] gives [a, b, c].
                val existing = if (refresh) emptyList() else viewModel.tabDramas.value[tab] ?: emptyList()
                viewModel.tabDramas.value =
                    viewModel.tabDramas.value + (tab to viewModel.applyChapterCounts(existing + dramas))
                viewModel.tabPages[tab] = page + 1
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    MissingChapterLoader(viewModel, tab)()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure leaves the page counter unchanged, so the next load-more requests the same
            // page again.
            if (refresh) {
                viewModel.tabDramas.value =
                    viewModel.tabDramas.value + (tab to emptyList())
            }
        } finally {
            viewModel.isLoading.value = false
            viewModel.isLoadingMore.value = false
        }
    }
}

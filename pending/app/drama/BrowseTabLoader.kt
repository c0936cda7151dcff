package app.drama

import androidx.lifecycle.viewModelScope
import com.tellato.freereels.data.BrowseTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BrowseTabLoader(
    private val viewModel: DramaViewModel
) {
    suspend fun load() {
        viewModel.channelList.value = true
        try {
            // A failure here is ignored so the drama lists still load.
            runCatching { viewModel.loadRankTopics() }
            val recommended = viewModel.loadRecentDramas()
            // Falls back to BrowseTab.NEW when no tab has channelType 2 or the label "New".
            val initialTab = viewModel.newList.value.firstOrNull { it.channelType == 2 || it.label.equals("New", ignoreCase = true) } ?: BrowseTab.NEW
            // A failing tab load becomes an empty list, so recommended dramas can still be shown.
            val initial = try {
                viewModel.loadTabDramas(initialTab, 1)
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }

            if (initial.isNotEmpty()) {
                val initialEnriched = viewModel.applyChapterCounts(initial)
                viewModel.allDramas.value = initialEnriched
                viewModel.categoryDramaMap.value = viewModel.categoryDramaMap.value + Pair(initialTab, initialEnriched)
                // Page 1 is loaded, so the next page for this tab is 2.
                viewModel.pagingCache[initialTab] = 2
                viewModel.filterCache[initialTab] = false
                viewModel.collectLive(viewModel.allDramas)
                // Not awaited; load returns and clears channelList without waiting for it.
                viewModel.viewModelScope.launch(Dispatchers.IO) { MissingChapterLoader(viewModel, initialTab).load() }
            }

            if (recommended.isNotEmpty()) {
                val recommendedEnriched = viewModel.applyChapterCounts(recommended)
                viewModel.allDramas2.value = recommendedEnriched
                viewModel.collectLive(viewModel.allDramas2)
            }

            // Retried once, only when both lists came back empty.
            if (recommended.isEmpty() && initial.isEmpty()) {
                withContext(Dispatchers.IO) { RetryDelayBlock().load() }
                val retriedRecommended = viewModel.loadRecentDramas()
                val retriedInitial = runCatching { viewModel.loadTabDramas(initialTab, 1) }.getOrElse { emptyList() }
                if (retriedInitial.isNotEmpty()) {
                    val retryEnriched = viewModel.applyChapterCounts(retriedInitial)
                    viewModel.allDramas.value = retryEnriched
                    viewModel.categoryDramaMap.value = viewModel.categoryDramaMap.value + Pair(initialTab, retryEnriched)
                }
                if (retriedRecommended.isNotEmpty()) viewModel.allDramas2.value = viewModel.applyChapterCounts(retriedRecommended)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Clears the flag even when loadRecentDramas throws.
            viewModel.channelList.value = false
        }
    }
}

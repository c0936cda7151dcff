/*
 * Loads the home feed into the DramaViewModel state: ranking topics, recent dramas and the first
 * page of one browse tab, with each list passed through chapter counts. The browse tab is the
 * first one with channelType 2 or the label "New" in any case, falling back to BrowseTab.NEW. If
 * both lists come back empty, it waits once and retries both. isRefreshing is true for the whole
 * run and is cleared in the finally block even when a load throws.
 */
package app.drama

import androidx.lifecycle.viewModelScope
import com.tellato.freereels.data.BrowseTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BrowseTabLoader(
    private val viewModel: DramaViewModel
) : suspend (CoroutineScope) -> Unit {
    // Launched as a coroutine body by the home's refresh (ResetTask).
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        viewModel.isRefreshing.value = true
        try {
            // A failure loading ranking topics is swallowed, so the drama lists still load.
            runCatching { viewModel.loadRankingTopics() }
            // Not guarded locally: if this throws, the outer catch skips every later step.
            val recommended = viewModel.loadRecentDramas()
            // Example: with tabs labelled "Hot" (channelType 1) and "new" (channelType 5), the
            // "new" tab is picked because the label matches case-insensitively.
            val initialTab = viewModel.browseTabs.value.firstOrNull { it.channelType == 2 || it.label.equals("New", ignoreCase = true) } ?: BrowseTab.NEW
            val initial = try {
                viewModel.loadChannelFeed(initialTab, 1)
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }

            if (initial.isNotEmpty()) {
                val initialEnriched = viewModel.applyChapterCounts(initial)
                viewModel.allDramas.value = initialEnriched
                viewModel.tabDramas.value = viewModel.tabDramas.value + Pair(initialTab, initialEnriched)
                // Page 1 has just been loaded, so 2 is the next page to request for this tab.
                viewModel.tabPages[initialTab] = 2
                viewModel.tabHasMore[initialTab] = true
                viewModel.loadMissingChapters(viewModel.allDramas)
                // Not awaited; load returns and clears isRefreshing without waiting for it.
                viewModel.viewModelScope.launch(Dispatchers.IO) { MissingChapterLoader(viewModel, initialTab)() }
            }

            if (recommended.isNotEmpty()) {
                val recommendedEnriched = viewModel.applyChapterCounts(recommended)
                viewModel.trendingDramas.value = recommendedEnriched
                viewModel.loadMissingChapters(viewModel.trendingDramas)
            }

            // The retry runs only when both lists are empty, not when just one is.
            if (recommended.isEmpty() && initial.isEmpty()) {
                withContext(Dispatchers.IO) { delay(RETRY_DELAY_MS) }
                val retriedRecommended = viewModel.loadRecentDramas()
                val retriedInitial = runCatching { viewModel.loadChannelFeed(initialTab, 1) }.getOrElse { emptyList() }
                if (retriedInitial.isNotEmpty()) {
                    val retryEnriched = viewModel.applyChapterCounts(retriedInitial)
                    viewModel.allDramas.value = retryEnriched
                    viewModel.tabDramas.value = viewModel.tabDramas.value + Pair(initialTab, retryEnriched)
                    // The retry path sets tabPages but not tabHasMore, and it does not call
                    // loadMissingChapters.
                    viewModel.tabPages[initialTab] = 2
                }
                if (retriedRecommended.isNotEmpty()) viewModel.trendingDramas.value = viewModel.applyChapterCounts(retriedRecommended)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            viewModel.isRefreshing.value = false
        }
    }

    private companion object {
        // The pause before the one retry of an empty first load.
        const val RETRY_DELAY_MS = 1500L
    }
}

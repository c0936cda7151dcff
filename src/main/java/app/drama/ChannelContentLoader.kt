/*
 * Fetches a page of KalosTV dramas for the chosen channel and writes the outcome into
 * DramaViewModel's observable fields. It first makes sure the channel list exists, then resolves
 * the channel and sub tab, picks an API call, maps and filters the results, and updates the paging
 * counters. Paging state lives in the view model: a refresh restarts at page 1 and each full page
 * advances kalosPage. Loading flags are raised at the start and cleared in finally.
 */
package app.drama

import com.tellato.freereels.data.KalosTvChannel
import com.tellato.freereels.data.KalosTvClient
import com.tellato.freereels.data.KalosTvListResponse
import com.tellato.freereels.data.KalosTvMapper
import com.tellato.freereels.data.KalosTvSession
import com.tellato.freereels.data.KalosTvSubTab
import java.util.concurrent.CancellationException

/**
 * Loads one page of the selected channel into the view model. Results apply only while
 * requestToken matches the view model's kalosTvRequestId.
 */
internal class ChannelContentLoader(
    private val viewModel: DramaViewModel,
    private val isRefresh: Boolean,
    private val channel: KalosTvChannel?,
    private val tab: KalosTvSubTab?,
    private val requestToken: Int
) {
    suspend fun load() {
        try {
            if (isRefresh) {
                // A refresh restarts paging at page 1 and clears any earlier error, but keeps the
                // shown dramas until the new result replaces them.
                viewModel.channelLoadingState.value = true
                viewModel.kalosError.value = null
                viewModel.kalosPage = 1
                viewModel.kalosEndReached = false
                viewModel.hasMore.value = true
            } else {
                // Load more keeps kalosPage as the last successful load left it, so it asks for
                // the next page.
                viewModel.channelLoadingMoreState.value = true
            }

            // The channel list is fetched once and reused while it stays non-empty.
            if (viewModel.kalosTvChannels.value.isEmpty()) {
                val channelsResp = KalosTvClient.api.getChannels()
                if (channelsResp.isSuccess) {
                    // Channels without an id are dropped, and the For You entry is appended last.
                    val list = channelsResp.result.orEmpty().filter { !it.id.isNullOrBlank() }
                    viewModel.kalosTvChannels.value = list + KalosTvChannel.FOR_YOU
                    // An existing selection is kept, and For You is only the default.
                    if (viewModel.kalosTvChannel.value == null) {
                        viewModel.kalosTvChannel.value = KalosTvChannel.FOR_YOU
                    }
                } else {
                    // A failed channel fetch shows an error only on refresh, using the first
                    // non-null of response message, response error, the session's last error, then
                    // a fixed text.
                    if (isRefresh) {
                        viewModel.kalosError.value =
                            channelsResp.message ?: channelsResp.error ?: KalosTvSession.lastError ?: "KalosTV login failed"
                        viewModel.kalosDramas.value = emptyList()
                    }
                    // Without the channel list no content is loaded
                    return
                }
            }

            // Constructor arguments take priority over the view model's current selection.
            val activeChannel = channel ?: viewModel.kalosTvChannel.value
            val activeTab = tab ?: viewModel.kalosTvSubTab.value
            // Rankings and categories list content per sub tab, so their tabs load first. On
            // refresh, any other channel clears the tabs and the tab selection.
            if (activeChannel != null && (activeChannel.isRankings || activeChannel.isCategories)) {
                viewModel.loadKalosTvTabs(activeChannel, activeTab)
            } else if (isRefresh) {
                viewModel.kalosTvTabs.value = emptyList()
                viewModel.kalosTvSubTab.value = null
            }

            // Loading the sub tabs may have selected one
            val requestTab = tab ?: viewModel.kalosTvSubTab.value
            // For You is used when no channel is known. Rankings and categories use the tab id,
            // and other channels use their own feed.
            val response = when {
                activeChannel == null || activeChannel.isForYou ->
                    KalosTvClient.api.getForYou(viewModel.kalosPage, viewModel.kalosPageSize)
                activeChannel.isRankings ->
                    requestTab?.id?.let { KalosTvClient.api.getRankList(it, viewModel.kalosPage, viewModel.kalosPageSize) }
                        ?: run {
                            // Without a tab id nothing is requested, and the return still runs the
                            // finally block.
                            viewModel.finishLoading(isRefresh, "No ranking tab selected")
                            return
                        }
                activeChannel.isCategories ->
                    requestTab?.id?.let { KalosTvClient.api.getCategoryList(it, viewModel.kalosPage, viewModel.kalosPageSize) }
                        ?: run {
                            viewModel.finishLoading(isRefresh, "No category selected")
                            return
                        }
                else -> {
                    // A channel with a blank id falls back to the For You feed.
                    val id = activeChannel.id.orEmpty()
                    if (id.isNotBlank()) {
                        KalosTvClient.api.getChannel(id, viewModel.kalosPage, viewModel.kalosPageSize)
                    } else {
                        KalosTvClient.api.getForYou(viewModel.kalosPage, viewModel.kalosPageSize)
                    }
                }
            }

            // A newer request has started; this result is stale
            if (requestToken != viewModel.kalosTvRequestId) return

            if (!response.isSuccess) {
                if (isRefresh) {
                    viewModel.kalosError.value = response.message ?: response.error ?: "KalosTV API unavailable"
                    viewModel.kalosDramas.value = emptyList()
                }
                // Any failed page stops further paging. The error and empty list appear only on
                // refresh, so a failed load more keeps the shown items.
                viewModel.kalosEndReached = true
                viewModel.hasMore.value = false
                return
            }

            // Items with a blank mapped bookId are discarded, so a page can shrink below its raw
            // size.
            val mapped = response.result.orEmpty()
                .map { KalosTvMapper.toDrama(it) }
                .filter { !it.bookId.isNullOrBlank() }

            if (requestToken != viewModel.kalosTvRequestId) return

            if (isRefresh) {
                viewModel.kalosDramas.value = mapped
            } else {
                // The page goes after the items shown; duplicates by bookId are dropped, keeping the
                // first occurrence.
                viewModel.kalosDramas.value = (viewModel.kalosDramas.value.orEmpty() + mapped)
                    .distinctBy { it.bookId }
            }
            // Example: with page size 20, a raw page of 20 items, total 45 and 40 shown, paging
            // continues and kalosPage goes from 2 to 3. A short raw page, an all-filtered page, or
            // reaching total ends paging. A missing or zero total is ignored.
            val total = response.total ?: 0
            val shownCount = viewModel.kalosDramas.value.orEmpty().size
            val hasMore = mapped.isNotEmpty() &&
                response.result.orEmpty().size >= viewModel.kalosPageSize &&
                (total <= 0 || shownCount < total)
            if (hasMore) {
                viewModel.kalosPage += 1
                viewModel.hasMore.value = true
            } else {
                viewModel.kalosEndReached = true
                viewModel.hasMore.value = false
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions leave kalosPage unchanged, so the same page is requested next time.
            if (isRefresh && requestToken == viewModel.kalosTvRequestId) {
                viewModel.kalosError.value = e.message ?: "Could not reach KalosTV API"
                viewModel.kalosDramas.value = emptyList()
            }
        } finally {
            if (isRefresh) {
                // Only the current refresh clears the spinners, so a newer refresh keeps its
                // loading state. Load more always clears its own flag.
                if (requestToken == viewModel.kalosTvRequestId) {
                    viewModel.channelLoadingState.value = false
                    viewModel.channelLoadingMoreState.value = false
                }
            } else {
                viewModel.channelLoadingMoreState.value = false
            }
        }
    }
}

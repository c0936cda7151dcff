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
 * requestToken matches the view model's token.
 */
private class ChannelContentLoader(
    private val viewModel: DramaViewModel,
    private val isRefresh: Boolean,
    private val channel: KalosTvChannel?,
    private val tab: KalosTvSubTab?,
    private val requestToken: Int
) {
    suspend fun load() {
        try {
            // A refresh restarts paging at page 1 and clears any shown error text. A paging load
            // only sets the smaller progress state.
            if (isRefresh) {
                viewModel.loadingState.value = true
                viewModel.forYouList.value = null
                viewModel.pageNumber = 1
                viewModel.isInitialized = false
                viewModel.historyList.value = true
            } else {
                viewModel.refreshingState.value = true
            }

            // The channel list is fetched once and reused by later loads. Without it, no content
            // is requested.
            if (viewModel.channelList.value.isEmpty()) {
                val channelsResp = KalosTvClient.api.getChannels()
                if (channelsResp.isSuccess) {
                    val list = channelsResp.result.orEmpty().filter { !it.id.isNullOrBlank() }
                    viewModel.channelList.value = list + KalosTvChannel.FOR_YOU
                    if (viewModel.kalosChannel.value == null) {
                        viewModel.kalosChannel.value = KalosTvChannel.FOR_YOU
                    }
                } else {
                    if (isRefresh) {
                        viewModel.forYouList.value =
                            channelsResp.message ?: channelsResp.error ?: KalosTvSession.lastError ?: "KalosTV login failed"
                        viewModel.recommendList.value = emptyList()
                    }
                    // Without the channel list no content is loaded
                    return
                }
            }

            val activeChannel = channel ?: viewModel.kalosChannel.value
            val activeTab = tab ?: viewModel.selectedSubTab.value
            // Rankings and categories need a sub tab id, so their tabs are loaded before the
            // request. Other channels drop stale tabs on refresh.
            if (activeChannel != null && (activeChannel.isRankings || activeChannel.isCategories)) {
                viewModel.loadSubTabs(activeChannel, activeTab)
            } else if (isRefresh) {
                viewModel.tabs.value = emptyList()
                viewModel.selectedSubTab.value = null
            }

            // Loading the sub tabs may have selected one
            val requestTab = tab ?: viewModel.selectedSubTab.value
            val response = when {
                activeChannel == null || activeChannel.isForYou ->
                    KalosTvClient.api.getForYou(viewModel.pageNumber, viewModel.pageSize)
                activeChannel.isRankings ->
                    requestTab?.id?.let { KalosTvClient.api.getRankList(it, viewModel.pageNumber, viewModel.pageSize) }
                        ?: run {
                            viewModel.finishLoading(isRefresh, "No ranking tab selected")
                            return
                        }
                activeChannel.isCategories ->
                    requestTab?.id?.let { KalosTvClient.api.getCategoryList(it, viewModel.pageNumber, viewModel.pageSize) }
                        ?: run {
                            viewModel.finishLoading(isRefresh, "No category selected")
                            return
                        }
                else -> {
                    val id = activeChannel.id.orEmpty()
                    if (id.isNotBlank()) {
                        KalosTvClient.api.getChannel(id, viewModel.pageNumber, viewModel.pageSize)
                    } else {
                        KalosTvClient.api.getForYou(viewModel.pageNumber, viewModel.pageSize)
                    }
                }
            }

            // A newer request has started; this result is stale
            if (requestToken != viewModel.requestToken) return

            if (!response.isSuccess) {
                if (isRefresh) {
                    viewModel.forYouList.value = response.message ?: response.error ?: "KalosTV API unavailable"
                    viewModel.recommendList.value = emptyList()
                }
                // A failure ends paging the same way as reaching the last page.
                viewModel.isInitialized = true
                viewModel.historyList.value = false
                return
            }

            val mapped = response.result.orEmpty()
                .map { KalosTvMapper.toDrama(it) }
                .filter { !it.bookId.isNullOrBlank() }

            if (requestToken != viewModel.requestToken) return

            if (isRefresh) {
                viewModel.recommendList.value = mapped
            } else {
                // Duplicates by bookId are dropped, keeping the first occurrence.
                viewModel.recommendList.value = (mapped + viewModel.recommendList.value.orEmpty())
                    .distinctBy { it.bookId }
            }
            val total = response.total ?: 0
            val shownCount = viewModel.recommendList.value.orEmpty().size
            // A full page means more may follow. With pageSize 20, 20 items returned, total 45 and
            // 40 shown, another page is allowed. At 45 shown it stops. A missing or zero total
            // skips the count check.
            val hasMore = mapped.isNotEmpty() &&
                mapped.size >= viewModel.pageSize &&
                (total <= 0 || shownCount < total)
            if (hasMore) {
                viewModel.pageNumber += 1
                viewModel.historyList.value = true
            } else {
                viewModel.isInitialized = true
                viewModel.historyList.value = false
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it ends the coroutine instead of showing as a load
            // error.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            if (isRefresh && requestToken == viewModel.requestToken) {
                viewModel.forYouList.value = e.message ?: "Could not reach KalosTV API"
                viewModel.recommendList.value = emptyList()
            }
        } finally {
            if (isRefresh) {
                // A stale refresh must not clear the spinner of a newer one.
                if (requestToken == viewModel.requestToken) {
                    viewModel.loadingState.value = false
                    viewModel.refreshingState.value = false
                }
            } else {
                viewModel.refreshingState.value = false
            }
        }
    }
}

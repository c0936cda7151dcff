/*
 * Updates browse tabs only when channels parse to a non-empty list, then loads ranking topics and
 * filter types even if that failed.
 */
package app.drama

import com.tellato.freereels.data.RetrofitClient

suspend fun loadChannels(viewModel: DramaViewModel) {
    val result = runCatching {
        val json = RetrofitClient.api.getChannels()
        viewModel.parseBrowseTabs(json)
    }.getOrNull()
    if (!result.isNullOrEmpty()) {
        viewModel.browseTabs.value = result
    }
    viewModel.loadRankingTopics()
    viewModel.loadFilterTypes()
}

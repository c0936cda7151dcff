/*
 * Fetches one page of a ranking topic's videos and merges it into rankingsData under the topic id,
 * advancing the per-topic page counter after each non-empty page. Loading flags are set before the
 * request, and both are cleared in finally.
 */
package app.drama

import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.RankingTopic
import com.tellato.freereels.data.RetrofitClient

/**
 * Refresh resets the topic to page 1 and clears its endReachedByKey flag. A true flag means the topic
 * has no more results.
 */
suspend fun loadTopicVideos(refresh: Boolean, viewModel: DramaViewModel, topic: RankingTopic) {
    val topicKey = topic.id
    if (refresh) {
        viewModel.isLoading.value = true
        viewModel.pageByKey[topicKey] = 1
        viewModel.endReachedByKey[topicKey] = false
    } else {
        viewModel.isLoadingMore.value = true
    }
    // After a refresh this is always 1; otherwise it is the page stored after the last successful
    // load.
    val page = viewModel.pageByKey.getOrDefault(topicKey, 1)
    try {
        val json = RetrofitClient.api.getTopicVideos(topicKey, topic.name, page.toString())
        val newDramas = viewModel.parseDramaArray(json)
        val filtered = newDramas.filter { !it.bookId.isNullOrBlank() }
        if (filtered.isEmpty()) {
            // A page with no usable book ids marks the end; on refresh the topic shows an empty
            // list.
            viewModel.endReachedByKey[topicKey] = true
            if (refresh) viewModel.rankingsData.value = viewModel.rankingsData.value + (topicKey to emptyList())
        } else {
            val existingList = if (refresh) emptyList<Drama>() else viewModel.rankingsData.value[topicKey].orEmpty()
            // New items come first, so distinctBy keeps the fresh copy of a repeated book id
            // before the list is sorted by play count.
            val withChapters = viewModel.applyChapterCounts(filtered + existingList)
            val dedupedList = withChapters.distinctBy { it.bookId }
            val sortedList = dedupedList.sortedByDescending { viewModel.parsePlayCount(it) }
            viewModel.rankingsData.value = viewModel.rankingsData.value + (topicKey to sortedList)
            viewModel.pageByKey[topicKey] = page + 1
        }
    } catch (e: Exception) {
        e.printStackTrace()
        if (refresh) viewModel.rankingsData.value = viewModel.rankingsData.value + (topicKey to emptyList())
    } finally {
        viewModel.isLoading.value = false
        viewModel.isLoadingMore.value = false
    }
}

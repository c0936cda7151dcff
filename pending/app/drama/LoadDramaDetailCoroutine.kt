package app.drama

import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.KalosTvClient
import com.tellato.freereels.data.KalosTvMapper

internal suspend fun DramaViewModel.loadDramaDetail(
    bookId: String,
    prefetchedDrama: Drama?,
    kalosId: String,
) {
    try {
        channelList.value = true
        kalosTvLoadingState.value = true
        // Read before the next line overwrites currentBookId, so this compares against the
        // previous book.
        val isSameBook = currentBookId.value == bookId
        currentBookId.value = bookId
        updateFavoriteState(bookId)
        when {
            prefetchedDrama?.bookId == bookId -> dramaData.value = prefetchedDrama
            dramaData.value?.bookId != bookId -> dramaData.value = null
        }
        if (!isSameBook) {
            playbackState?.cancel()
            bookmarkedIds.value = emptyList()
            displayedDramas.value = emptyList()
        }
        val current = dramaData.value
        seedEpisodes(prefetchedDrama ?: current)

        val detailRes = KalosTvClient.api.getDetailAndEpisodes("0", kalosId)
        if (detailRes.isSuccess() && detailRes.detail != null) {
            val detail = KalosTvMapper.toDrama(detailRes.detail)
            dramaData.value = DramaViewModel.mergeDrama(prefetchedDrama ?: dramaData.value, detail)
            val eps = detailRes.episodes.orEmpty()
                .mapIndexed { i, ep -> KalosTvMapper.toEpisode(ep, i) }
                .sortedBy { it.chapterName.toDoubleOrNull() ?: Double.MAX_VALUE }
            bookmarkedIds.value = eps
            if (eps.isNotEmpty()) prefetchKalosTvEpisode(bookId, 0)
        } else if (prefetchedDrama != null) {
            dramaData.value = prefetchedDrama
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // The prefetched drama is used only as a fallback when nothing else is showing.
        if (dramaData.value == null && prefetchedDrama != null) dramaData.value = prefetchedDrama
    } finally {
        // Runs on every exit path, so the loading flags never stay set.
        channelList.value = false
        kalosTvLoadingState.value = false
        clearCurrentBook(bookId)
    }
}

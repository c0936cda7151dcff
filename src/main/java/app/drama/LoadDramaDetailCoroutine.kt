/*
 * Loads one drama's detail and episodes into the view model, showing prefetched or already
 * selected data until the fetched detail replaces it. Loading flags are cleared in the finally
 * block, then related dramas load from whichever drama ended up selected.
 */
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
        detailLoading.value = true
        episodesLoading.value = true
        // Read before the next line overwrites episodesBookId, so this compares against the
        // previous book.
        val isSameBook = episodesBookId.value == bookId
        episodesBookId.value = bookId
        updateFavoriteState(bookId)
        when {
            // A matching prefetched drama wins, and a selection from another book is cleared.
            prefetchedDrama?.bookId == bookId -> selectedDrama.value = prefetchedDrama
            selectedDrama.value?.bookId != bookId -> selectedDrama.value = null
        }
        // Only a book change drops old episodes, recommendations and their job, so reloading the
        // same book keeps them shown.
        if (!isSameBook) {
            recommendationsJob?.cancel()
            episodes.value = emptyList()
            recommendations.value = emptyList()
        }
        val current = selectedDrama.value
        seedEpisodes(prefetchedDrama ?: current)

        val detailRes = KalosTvClient.api.getDetailAndEpisodes("0", kalosId)
        if (detailRes.isSuccess() && detailRes.detail != null) {
            val detail = KalosTvMapper.toDrama(detailRes.detail)
            selectedDrama.value = mergeDrama(prefetchedDrama ?: selectedDrama.value, detail)
            val eps = detailRes.episodes.orEmpty()
                .mapIndexed { i, ep -> KalosTvMapper.toEpisode(ep, i) }
                .sortedBy { it.chapterName?.toDoubleOrNull() ?: Double.MAX_VALUE }
            episodes.value = eps
            if (eps.isNotEmpty()) prefetchKalosTvEpisode(bookId, 0, false)
        } else if (prefetchedDrama != null) {
            selectedDrama.value = prefetchedDrama
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // On a failure the prefetched drama is used only when nothing is selected.
        if (selectedDrama.value == null && prefetchedDrama != null) selectedDrama.value = prefetchedDrama
    } finally {
        detailLoading.value = false
        episodesLoading.value = false
        clearLoadingBookId(bookId)
    }
    // As for a Rush drama, the related dramas load once the detail has.
    loadDramas(bookId, selectedDrama.value, false)
}

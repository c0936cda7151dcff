/*
 * Loads one drama's detail and episode list into shared DramaViewModel state, showing whatever
 * drama is already known before the fetched detail replaces it. load raises the loading flags and
 * keeps or clears the selected drama. When the book changes, it also resets episodes,
 * recommendations and the slug. It then seeds episodes, fetches the detail by detailId, merges it
 * over the earlier drama, stores episodes sorted by chapterIndex and prefetches playback. The
 * finally block clears both loading flags and this book's loading id, and related dramas load
 * afterwards.
 */
package app.drama

import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.NartoDramaClient
import com.tellato.freereels.data.NartoDramaMapper

class DramaDetailLoader(
    private val viewModel: DramaViewModel,
    private val bookId: String,
    private val initialDrama: Drama?,
    private val detailId: String
) {
    suspend fun load() {
        viewModel.detailLoading.value = true
        viewModel.episodesLoading.value = true
        // Compared before episodesBookId is overwritten on the next line; reversing the order would
        // always report the same book.
        val isSameBook = viewModel.episodesBookId.value == bookId
        viewModel.episodesBookId.value = bookId
        viewModel.updateFavoriteState(bookId)
        // The passed-in drama is used only when it matches bookId; a selected drama for another
        // book is cleared so its detail isn't shown, while one for this book is kept.
        if (initialDrama != null && initialDrama.bookId == bookId) {
            viewModel.selectedDrama.value = initialDrama
        } else if (viewModel.selectedDrama.value?.bookId != bookId) {
            viewModel.selectedDrama.value = null
        }
        if (!isSameBook) {
            viewModel.recommendationsJob?.cancel()
            viewModel.episodes.value = emptyList()
            viewModel.recommendations.value = emptyList()
            viewModel.currentSlug = null
        }
        // Seeds from initialDrama, or else from the selected drama kept above, so episodes can
        // appear before getDetail returns.
        viewModel.seedEpisodes(initialDrama ?: viewModel.selectedDrama.value)
        try {
            val response = NartoDramaClient.api.getDetail(detailId)
            val detail = response.detail
            if (response.isSuccess() && detail != null) {
                viewModel.currentSlug = detail.slug
                val drama = NartoDramaMapper.toDrama(detail)
                // mergeDrama receives the earlier drama first and the fetched one second.
                viewModel.selectedDrama.value = viewModel.mergeDrama(initialDrama ?: viewModel.selectedDrama.value, drama)
                val episodes = detail.episodes.map { NartoDramaMapper.toEpisode(it) }.sortedBy { it.chapterIndex }
                viewModel.episodes.value = episodes
                // Index 0 is always prefetched here; e.g. if episodes 0 to 2 lack a path and 3 has
                // one, both 0 and 3 are prefetched, while -1 (no path anywhere) or 0 skips the
                // second call.
                viewModel.prefetchNartoEpisode(bookId, 0, force = false)
                // Also prefetch the first episode that already has a playable path
                episodes.indexOfFirst { !it.videoPath.isNullOrBlank() }.takeIf { it > 0 }?.let {
                    viewModel.prefetchNartoEpisode(bookId, it, force = false)
                }
            } else if (initialDrama != null) {
                viewModel.selectedDrama.value = initialDrama
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception, unlike a failed response, keeps any drama already selected and falls
            // back to initialDrama only when nothing is shown.
            if (viewModel.selectedDrama.value == null && initialDrama != null) {
                viewModel.selectedDrama.value = initialDrama
            }
        } finally {
            viewModel.detailLoading.value = false
            viewModel.episodesLoading.value = false
            viewModel.clearLoadingBookId(bookId)
        }
        // As for a Rush drama, the related dramas load once the detail has.
        viewModel.loadDramas(bookId, viewModel.selectedDrama.value, false)
    }
}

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
        viewModel.channelList.value = true
        viewModel.detailLoadingState.value = true
        // Compared before episodesState is overwritten on the next line; reversing the order would
        // always report the same book.
        val isSameBook = viewModel.episodesState.value == bookId
        viewModel.episodesState.value = bookId
        viewModel.updateFavoriteState(bookId)
        // An initial drama for another book is ignored, and data left from a different book is
        // cleared so it is never shown under this bookId.
        if (initialDrama != null && initialDrama.bookId == bookId) {
            viewModel.dramaData.value = initialDrama
        } else if (viewModel.dramaData.value?.bookId != bookId) {
            viewModel.dramaData.value = null
        }
        // Playback, episode list, listed dramas and slug reset only when switching books;
        // reopening the same book keeps them.
        if (!isSameBook) {
            viewModel.playbackState?.cancel()
            viewModel.bookmarkedIds.value = emptyList()
            viewModel.displayedDramas.value = emptyList()
            viewModel.currentSlug = null
        }
        // Seeds episodes from the best drama known so far, before the network call.
        viewModel.seedEpisodes(initialDrama ?: viewModel.dramaData.value)
        try {
            val response = NartoDramaClient.api.getDetail(detailId)
            val detail = response.detail
            if (response.isSuccess && detail != null) {
                viewModel.currentSlug = detail.slug
                val drama = NartoDramaMapper.toDrama(detail)
                viewModel.dramaData.value = DramaViewModel.mergeDrama(initialDrama ?: viewModel.dramaData.value, drama)
                val episodes = detail.episodes.map { NartoDramaMapper.toEpisode(it) }.sortedWith(DramaComparator2(5))
                viewModel.bookmarkedIds.value = episodes
                viewModel.prefetchNartoEpisode(bookId, 0, priority = false)
                // Also prefetch the first episode that already has a playable path
                episodes.indexOfFirst { !it.videoPath.isNullOrBlank() }.takeIf { it > 0 }?.let {
                    // Always 1 or more here: index 0 is prefetched above, and -1 (no playable
                    // path) is dropped.
                    viewModel.prefetchNartoEpisode(bookId, it, priority = false)
                }
            } else if (initialDrama != null) {
                viewModel.dramaData.value = initialDrama
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On error, data already shown is kept; initialDrama fills in only when nothing is
            // set.
            if (viewModel.dramaData.value == null && initialDrama != null) {
                viewModel.dramaData.value = initialDrama
            }
        } finally {
            // Runs on success, failure and exception, so loading flags never stay set.
            viewModel.channelList.value = false
            viewModel.detailLoadingState.value = false
            viewModel.clearCurrentBook(bookId)
        }
    }
}

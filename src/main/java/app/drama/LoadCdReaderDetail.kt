/*
 * Fills the detail screen for one book. It raises both loading flags, keeps or clears what is
 * shown depending on whether this book's episodes are already open, seeds episodes, then fetches
 * detail and episodes by seriesId. On success the fetched drama is merged over the one shown and
 * episode 0 is prefetched; otherwise initialDrama is the fallback. The loading flags are always
 * cleared before related dramas load.
 */
package app.drama

import app.provider.ProviderRepository
import com.tellato.freereels.data.Drama

/**
 * The detail loader of the CdReader providers (MoboReels, IDrama), on the pattern of the other
 * providers' loaders: the show and its episode list from [repository], the first episode's URL,
 * then the related dramas.
 */
suspend fun DramaViewModel.loadCdReaderDetail(repository: ProviderRepository, bookId: String, initialDrama: Drama?, seriesId: String) {
    detailLoading.value = true
    episodesLoading.value = true
    // Must be read before episodesBookId is overwritten. When true, the episodes and
    // recommendations already shown stay up during the reload.
    val sameEpisodeListVisible = episodesBookId.value == bookId
    episodesBookId.value = bookId
    updateFavoriteState(bookId)
    // An initialDrama for this book wins, a drama of another book is cleared, and one already for
    // this book is kept.
    if (initialDrama?.bookId == bookId) {
        selectedDrama.value = initialDrama
    } else if (selectedDrama.value?.bookId != bookId) {
        selectedDrama.value = null
    }
    if (!sameEpisodeListVisible) {
        recommendationsJob?.cancel()
        episodes.value = emptyList()
        recommendations.value = emptyList()
    }
    seedEpisodes(initialDrama ?: selectedDrama.value)

    try {
        val response = repository.service.getDetailAndEpisodes(seriesId)
        if (response.isSuccess && response.detail != null) {
            selectedDrama.value = mergeDrama(initialDrama ?: selectedDrama.value, repository.toDrama(response.detail))
            episodes.value = response.episodes.orEmpty().map(repository.toEpisode)
            prefetchCdReaderEpisode(bookId, 0, false)
        } else if (initialDrama != null) {
            selectedDrama.value = initialDrama
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Only fills an empty screen. Data already shown is kept.
        if (selectedDrama.value == null && initialDrama != null) {
            selectedDrama.value = initialDrama
        }
    } finally {
        detailLoading.value = false
        episodesLoading.value = false
        clearLoadingBookId(bookId)
    }
    // Runs after finally, so after a failure too, with whatever drama is now selected, possibly
    // null.
    loadDramas(bookId, selectedDrama.value, false)
}

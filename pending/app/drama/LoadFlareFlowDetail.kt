package app.drama

import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.FlareFlowClient
import com.tellato.freereels.data.FlareFlowMapper

suspend fun DramaViewModel.loadFlareFlowDetail(bookId: String, initialDrama: Drama?, detailId: String) {
    isLoading.value = true
    kalosTvLoadingState.value = true
    val sameEpisodeListVisible = episodesState.value == bookId
    episodesState.value = bookId
    updateFavoriteState(bookId)
    if (initialDrama?.bookId == bookId) {
        dramaData.value = initialDrama
    } else if (dramaData.value?.bookId != bookId) {
        dramaData.value = null
    }
    // genreFilter depends on the detail being loaded, so it is reset when switching books.
    if (!sameEpisodeListVisible) {
        currentSwitchJob?.cancel()
        bookmarkedIds.value = emptyList()
        displayedDramas.value = emptyList()
        genreFilter = null
    }
    seedEpisodes(initialDrama ?: dramaData.value)

    try {
        val response = FlareFlowClient.api.getDetailAndEpisodes(
            id = detailId,
            unlockAll = false
        )
        if (response.isSuccess && response.detail != null) {
            // Prefers shortPlayId, then id. It stays null when both are blank or missing.
            genreFilter = response.detail.shortPlayId?.takeIf { it.isNotBlank() }
                ?: response.detail.id?.takeIf { it.isNotBlank() }

            val parsed = FlareFlowMapper.toDrama(response.detail)
            dramaData.value = mergeDrama(initialDrama ?: dramaData.value, parsed)

            val episodes = response.episodes
                .orEmpty()
                .map { FlareFlowMapper.toEpisode(it) }
                .sortedBy { it.episodeIndex }
            bookmarkedIds.value = episodes
            prefetchFlareFlowEpisode(bookId, 0, false)
            // Also prefetch the first episode that already has a playable path.
            val nextEpisodePosition = episodes.indexOfFirst { episode -> !episode.videoPath.isNullOrBlank() }
            // The index is -1 when no episode has a path. It is 0 when episode 0 already has one
            // and was prefetched above, so both cases are skipped.
            if (nextEpisodePosition > 0) {
                prefetchFlareFlowEpisode(bookId, nextEpisodePosition, false)
            }
        } else if (initialDrama != null) {
            dramaData.value = initialDrama
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Only fills an empty screen. Data already shown is kept.
        if (dramaData.value == null && initialDrama != null) {
            dramaData.value = initialDrama
        }
    } finally {
        isLoading.value = false
        kalosTvLoadingState.value = false
        clearCurrentBook(bookId)
    }
}

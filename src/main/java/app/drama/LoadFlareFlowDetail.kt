/*
 * Loads a FlareFlow drama's detail and episodes with a single request keyed by detailId, while all
 * view-model state stays keyed by bookId. It follows the same reset steps as the Rush loader. On
 * success it stores the play id, merges the drama, publishes the sorted episodes and prefetches up
 * to two of them. On failure it falls back to initialDrama. The finally block drops the loading
 * flags even when the request throws.
 */
package app.drama

import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.FlareFlowClient
import com.tellato.freereels.data.FlareFlowMapper

suspend fun DramaViewModel.loadFlareFlowDetail(bookId: String, initialDrama: Drama?, detailId: String) {
    detailLoading.value = true
    episodesLoading.value = true
    val sameEpisodeListVisible = episodesBookId.value == bookId
    episodesBookId.value = bookId
    updateFavoriteState(bookId)
    if (initialDrama?.bookId == bookId) {
        selectedDrama.value = initialDrama
    } else if (selectedDrama.value?.bookId != bookId) {
        selectedDrama.value = null
    }
    // flareFlowPlayId depends on the detail being loaded, so it is reset when switching books.
    if (!sameEpisodeListVisible) {
        recommendationsJob?.cancel()
        episodes.value = emptyList()
        recommendations.value = emptyList()
        flareFlowPlayId = null
    }
    seedEpisodes(initialDrama ?: selectedDrama.value)

    try {
        val response = FlareFlowClient.api.getDetailAndEpisodes(
            id = detailId,
            unlockAll = false
        )
        if (response.isSuccess && response.detail != null) {
            // Prefers shortPlayId and falls back to id. It stays null when both are blank.
            flareFlowPlayId = response.detail.shortPlayId?.takeIf { it.isNotBlank() }
                ?: response.detail.id?.takeIf { it.isNotBlank() }

            val parsed = FlareFlowMapper.toDrama(response.detail)
            selectedDrama.value = mergeDrama(initialDrama ?: selectedDrama.value, parsed)

            val episodes = response.episodes
                .orEmpty()
                .map { FlareFlowMapper.toEpisode(it) }
                .sortedBy { it.chapterIndex }
            this.episodes.value = episodes
            prefetchFlareFlowEpisode(bookId, 0, false)
            // Also prefetch the first episode that already has a playable path.
            val nextEpisodePosition = episodes.indexOfFirst { episode -> !episode.videoPath.isNullOrBlank() }
            // Skips 0, which was just prefetched, and -1, which means no episode has a path yet.
            if (nextEpisodePosition > 0) {
                prefetchFlareFlowEpisode(bookId, nextEpisodePosition, false)
            }
        } else if (initialDrama != null) {
            selectedDrama.value = initialDrama
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Keeps any drama already shown and only fills an empty header with initialDrama.
        if (selectedDrama.value == null && initialDrama != null) {
            selectedDrama.value = initialDrama
        }
    } finally {
        detailLoading.value = false
        episodesLoading.value = false
        clearLoadingBookId(bookId)
    }
    // As for a Rush drama, the related dramas load once the detail has.
    loadDramas(bookId, selectedDrama.value, false)
}

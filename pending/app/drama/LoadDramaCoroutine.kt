package app.drama

import com.google.gson.t_2
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.OfflineEpisodeStore
import com.tellato.freereels.data.RetrofitClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Merges one response from either parallel request. The first non-null drama and the first
 * non-empty episode list are kept; later responses never overwrite them.
 */
private fun DramaViewModel.applyDramaResponse(
    dramaRef: Ref.ObjectRef<Drama?>,
    episodesRef: Ref.ObjectRef<List<Episode>>,
    initialDrama: Drama?,
    response: t_2?
) {
    if (response == null) return
    if (dramaRef.element == null) {
        dramaRef.element = parseDrama(response)?.also { parsed ->
            dramaData.value = mergeDrama(initialDrama ?: dramaData.value, parsed)
        }
    }
    if (episodesRef.element.isEmpty()) {
        // The first non-empty list is shown at once and clears both loading flags, so playback can
        // start before the other request finishes.
        episodesRef.element = parseEpisodeArray(response).sortedBy { it.episodeIndex }.also { parsed ->
            if (parsed.isNotEmpty()) {
                bookmarkedIds.value = parsed
                isLoading.value = false
                kalosTvLoadingState.value = false
            }
        }
    }
}

suspend fun DramaViewModel.loadDramaCoroutine(bookId: String, initialDrama: Drama?) {
    isLoading.value = true
    kalosTvLoadingState.value = true
    // Must be read before episodesState is overwritten below. Reloading the same book keeps the
    // visible list and paging state.
    val sameEpisodeListVisible = episodesState.value == bookId
    episodesState.value = bookId
    updateFavoriteState(bookId)
    if (initialDrama?.bookId == bookId) {
        dramaData.value = initialDrama
    } else if (dramaData.value?.bookId != bookId) {
        dramaData.value = null
    }
    if (!sameEpisodeListVisible) {
        currentSwitchJob?.cancel()
        bookmarkedIds.value = emptyList()
        displayedDramas.value = emptyList()
        pageNumber = 1
        isDiscoverMode = false
        pagedItems = emptyList()
    }
    // Seeds from the passed-in or cached drama so something is shown before the network replies.
    seedEpisodes(initialDrama ?: dramaData.value)

    val dramaRef = Ref.ObjectRef<Drama?>()
    val episodesRef = Ref.ObjectRef<List<Episode>>().apply { element = emptyList() }
    // Both requests run together, and this block waits for both.
    coroutineScope {
        launch {
            // Swallows failures. An uncaught exception would cancel the sibling request inside
            // coroutineScope.
            runCatching {
                applyDramaResponse(dramaRef, episodesRef, initialDrama, RetrofitClient.getApi().getDrama(bookId))
            }
        }
        launch {
            runCatching {
                applyDramaResponse(dramaRef, episodesRef, initialDrama, RetrofitClient.getApi().getEpisodes(bookId, null))
            }
        }
    }

    val parsedDrama = dramaRef.element
    if (parsedDrama != null) {
        val base = initialDrama ?: dramaData.value
        // A blank or missing id from the server falls back to the requested bookId.
        val resolvedId = parsedDrama.bookId?.takeIf { candidate -> candidate.isNotBlank() } ?: bookId
        dramaData.value = mergeDrama(base, parsedDrama.copy(bookId = resolvedId))
    } else if (dramaData.value == null && initialDrama != null) {
        dramaData.value = initialDrama
    }

    isLoading.value = false
    if (episodesRef.element.isNotEmpty()) {
        bookmarkedIds.value = episodesRef.element
    } else {
        // Fall back to the drama's reserve video as a single playable episode.
        val fastResolvedUrl = dramaRef.element?.reserveVideoPath?.takeIf { it.isNotBlank() }
            ?: dramaData.value?.reserveVideoPath?.takeIf { it.isNotBlank() }
        if (fastResolvedUrl != null) {
            bookmarkedIds.value = listOf(Episode(episodeIndex = 1, episodeName = "Play", videoPath = fastResolvedUrl))
        } else {
            try {
                // Last network attempt, made only when neither request gave episodes nor a reserve
                // video path.
                val eps = RetrofitClient.getApi().getEpisodes(bookId)
                bookmarkedIds.value = parseEpisodeArray(eps).sortedBy { it.episodeIndex }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    if (bookmarkedIds.value.isEmpty()) {
        val offline = OfflineEpisodeStore.getForBook(requireApplication(), bookId)
        if (offline.isNotEmpty()) {
            // Fills every position from 0 to the highest stored index. With stored indexes 0 and
            // 2, the result has three entries, and the gap becomes "EP 2". An empty store skips
            // this.
            val maxIndex = offline.maxOf { it.episodeIndex }
            bookmarkedIds.value = (0..maxIndex).map { index ->
                offline.firstOrNull { it.episodeIndex == index }?.toStubEpisode()
                    ?: Episode(episodeIndex = index + 1, episodeName = "EP ${index + 1}")
            }
        }
    }
    if (dramaData.value == null) {
        // Used only when neither the network nor the caller supplied a drama.
        dramaData.value = OfflineEpisodeStore.getForBook(requireApplication(), bookId).firstOrNull()?.toDrama()
    }
    kalosTvLoadingState.value = false
    clearCurrentBook(bookId)

    val resolvedGenreDrama = dramaData.value
    loadDramas(bookId, resolvedGenreDrama, false)
}

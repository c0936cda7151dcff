/*
 * Loads a drama's detail and its episode list for one book id and publishes them to the view
 * model's observable state, falling back to a reserve video, a repeat episode request and then
 * offline-stored episodes. Both network requests run as sibling coroutines inside coroutineScope
 * and feed applyDramaResponse, which fills whichever of the two shared refs is still empty, so the
 * first usable drama and the first non-empty episode list are the ones kept. The loading flags go
 * up at the start and drop once state is settled, and related dramas load last with the resolved
 * drama.
 */
package app.drama

import com.google.gson.JsonObject
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.OfflineEpisodeStore
import com.tellato.freereels.data.RetrofitClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Fills each ref only while it is still empty, so whichever response arrives first with usable
 * data keeps it and a later one cannot overwrite it.
 */
internal fun DramaViewModel.applyDramaResponse(
    dramaRef: Ref.ObjectRef<Drama?>,
    episodesRef: Ref.ObjectRef<List<Episode>>,
    initialDrama: Drama?,
    response: JsonObject?
) {
    if (response == null) return
    if (dramaRef.element == null) {
        // The episode list's response holds no drama, so only a drama with an id is taken.
        dramaRef.element = parseDrama(response)?.takeIf { !it.bookId.isNullOrBlank() }?.also { parsed ->
            selectedDrama.value = mergeDrama(initialDrama ?: selectedDrama.value, parsed)
        }
    }
    // A response without episodes leaves the ref as an empty list, so the other response can still
    // fill it.
    if (episodesRef.element.isEmpty()) {
        episodesRef.element = parseEpisodeArray(response).sortedBy { it.chapterIndex }.also { parsed ->
            if (parsed.isNotEmpty()) {
                // Publishes right away so the list shows before the slower request finishes, even
                // though loadDramaCoroutine publishes it again afterwards.
                episodes.value = parsed
                detailLoading.value = false
                episodesLoading.value = false
            }
        }
    }
}

suspend fun DramaViewModel.loadDramaCoroutine(bookId: String, initialDrama: Drama?) {
    detailLoading.value = true
    episodesLoading.value = true
    // Must be read before episodesBookId is overwritten below. Reloading the same book keeps the
    // visible list and paging state.
    val sameEpisodeListVisible = episodesBookId.value == bookId
    episodesBookId.value = bookId
    updateFavoriteState(bookId)
    // A matching initialDrama shows at once, and a drama left over from another book is cleared so
    // it never shows under this id.
    if (initialDrama?.bookId == bookId) {
        selectedDrama.value = initialDrama
    } else if (selectedDrama.value?.bookId != bookId) {
        selectedDrama.value = null
    }
    // Switching books cancels the running recommendation job and resets paging, so results from
    // the previous book cannot land in the new list.
    if (!sameEpisodeListVisible) {
        recommendationsJob?.cancel()
        episodes.value = emptyList()
        recommendations.value = emptyList()
        recommendationsPage = 1
        endReached = false
        recommendationGenres = emptyList()
    }
    seedEpisodes(initialDrama ?: selectedDrama.value)

    val dramaRef = Ref.ObjectRef<Drama?>()
    val episodesRef = Ref.ObjectRef<List<Episode>>().apply { element = emptyList() }
    // Suspends until both child requests have finished, so the refs are final when read below.
    coroutineScope {
        launch {
            // Swallows each request's failure, so one failing call cannot cancel its sibling or
            // the whole scope.
            runCatching {
                applyDramaResponse(dramaRef, episodesRef, initialDrama, RetrofitClient.api.getDramaDetail(bookId))
            }
        }
        launch {
            runCatching {
                applyDramaResponse(dramaRef, episodesRef, initialDrama, RetrofitClient.api.getEpisodes(bookId))
            }
        }
    }

    val parsedDrama = dramaRef.element
    if (parsedDrama != null) {
        val base = initialDrama ?: selectedDrama.value
        // A parsed drama with a blank id takes the requested bookId.
        val resolvedId = parsedDrama.bookId?.takeIf { candidate -> candidate.isNotBlank() } ?: bookId
        selectedDrama.value = mergeDrama(base, parsedDrama.copy(bookId = resolvedId))
    } else if (selectedDrama.value == null && initialDrama != null) {
        selectedDrama.value = initialDrama
    }

    detailLoading.value = false
    if (episodesRef.element.isNotEmpty()) {
        episodes.value = episodesRef.element
    } else {
        // Fall back to the drama's reserve video as a single playable episode.
        val fastResolvedUrl = dramaRef.element?.reserveVideoPath?.takeIf { it.isNotBlank() }
            ?: selectedDrama.value?.reserveVideoPath?.takeIf { it.isNotBlank() }
        if (fastResolvedUrl != null) {
            episodes.value = listOf(Episode(chapterIndex = 1, chapterName = "Play", videoPath = fastResolvedUrl))
        } else {
            try {
                // A second try, since the concurrent episode request may have failed or returned
                // nothing.
                val eps = RetrofitClient.api.getEpisodes(bookId)
                episodes.value = parseEpisodeArray(eps).sortedBy { it.chapterIndex }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    if (episodes.value.isEmpty()) {
        val offline = OfflineEpisodeStore.getForBook(requireApplication(), bookId)
        if (offline.isNotEmpty()) {
            // Gaps become placeholders: with offline indices 0 and 2, maxIndex is 2 and the list
            // has three entries, the middle one "EP 2" with chapterIndex 2.
            val maxIndex = offline.maxOf { it.episodeIndex }
            episodes.value = (0..maxIndex).map { index ->
                offline.firstOrNull { it.episodeIndex == index }?.toStubEpisode()
                    ?: Episode(chapterIndex = index + 1, chapterName = "EP ${index + 1}")
            }
        }
    }
    // Last resort for the header: a drama built from the first offline record, or null if none is
    // stored.
    if (selectedDrama.value == null) {
        selectedDrama.value = OfflineEpisodeStore.getForBook(requireApplication(), bookId).firstOrNull()?.toDrama()
    }
    episodesLoading.value = false
    clearLoadingBookId(bookId)

    val resolvedGenreDrama = selectedDrama.value
    loadDramas(bookId, resolvedGenreDrama, false)
}

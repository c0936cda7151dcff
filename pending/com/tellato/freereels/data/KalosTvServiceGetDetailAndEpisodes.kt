package com.tellato.freereels.data

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Loads video info and the episode list concurrently
private suspend fun KalosTvService.getDetailAndEpisodes(videoId: String): Pair<KalosTvDetailResponse, KalosTvDetailResponse> = coroutineScope {
    val infoDeferred = async { fetchInfoDeferred(videoId) }
    val listDeferred = async { fetchListDeferred(videoId) }
    // If either fetch fails, coroutineScope cancels the other; the pair is ordered info first,
    // then list.
    infoDeferred.await() to listDeferred.await()
}

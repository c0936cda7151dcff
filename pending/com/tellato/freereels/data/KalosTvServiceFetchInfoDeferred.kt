package com.tellato.freereels.data

/**
 * This is the first of the two concurrent fetches in getDetailAndEpisodes.
 */
private suspend fun KalosTvService.fetchInfoDeferred(videoId: String) = fetchVideoInfo(videoId)

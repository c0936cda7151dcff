package com.tellato.freereels.data

/**
 * This is the second of the two concurrent fetches in getDetailAndEpisodes.
 */
private suspend fun KalosTvService.fetchListDeferred(videoId: String) = fetchEpisodesList(videoId)

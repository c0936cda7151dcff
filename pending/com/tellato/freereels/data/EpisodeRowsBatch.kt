package com.tellato.freereels.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/* Fetches the episodes of one batch in parallel. */
internal suspend fun CoroutineScope.fetchEpisodeBatch(
    batch: List<Int>,
    shortPlayId: String,
): List<FlareFlowEpisode> =
    batch.map { ep ->
        async {
            // awaitAll keeps batch order; one failing fetch makes the whole batch throw.
            fetchEpisodeRow(shortPlayId, ep)
        }
    }.awaitAll()

package com.tellato.freereels.data

/**
 * Returns the upstream episode as is, including ones flagged upstreamBlocked.
 */
internal suspend fun fetchEpisodeRow(shortPlayId: String, ep: Int): FlareFlowEpisode =
    FlareFlowService.episodeFromUpstream(shortPlayId, ep)

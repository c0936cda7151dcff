package com.tellato.freereels.data

/* Resolves a single episode; blocked upstream episodes yield null. */
internal suspend fun getEpisodeUrl(shortPlayId: String, episodeNum: Int): FlareFlowEpisode? {
    if (!FlareFlowSession.ensureReady()) return null
    val ep = FlareFlowService.episodeFromUpstream(shortPlayId, episodeNum)
    // Callers get null both for blocked episodes and for an unready session.
    return ep.takeIf { !it.upstreamBlocked }
}

package com.tellato.freereels.data

internal suspend fun getDetailAndEpisodes(
    id: String,
    resolvePlaybackUrls: Boolean,
): FlareFlowDetailResponse {
    // Same not-ready response as getDetail: code 0 carrying lastError.
    if (!FlareFlowSession.ensureReady()) return FlareFlowDetailResponse(0, error = FlareFlowSession.lastError)
    return FlareFlowService.episodesInternal(id, resolvePlaybackUrls)
}

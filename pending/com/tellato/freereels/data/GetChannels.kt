package com.tellato.freereels.data

internal suspend fun getChannels(): FlareFlowListResponse<FlareFlowChannel> {
    if (!FlareFlowSession.ensureReady()) return FlareFlowService.errorList(FlareFlowSession.lastError ?: "FlareFlow token missing")
    // The tab list is fixed; the session check only gates returning it.
    return FlareFlowListResponse(10000, FlareFlowChannel.PRIMARY_TABS)
}

package com.tellato.freereels.data

internal suspend fun getDetail(id: String): FlareFlowDetailResponse {
    // When the session is not ready, returns code 0 with lastError, possibly null.
    if (!FlareFlowSession.ensureReady()) return FlareFlowDetailResponse(0, error = FlareFlowSession.lastError)
    return FlareFlowService.detailInternal(id)
}

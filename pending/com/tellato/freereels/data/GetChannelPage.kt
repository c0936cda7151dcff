package com.tellato.freereels.data

internal suspend fun getChannelPage(channelId: String, page: Int, pageSize: Int): FlareFlowListResponse<FlareFlowShow> {
    if (!FlareFlowSession.ensureReady()) return FlareFlowService.errorList(FlareFlowSession.lastError ?: "FlareFlow token missing")
    // Unknown channel ids fall back to the home list instead of failing.
    val rows = when (channelId) {
        "foryou" -> FlareFlowService.forYouInternal()
        "popular" -> FlareFlowService.popularInternal()
        "home" -> FlareFlowService.homeInternal()
        "classes" -> FlareFlowService.classesInternal()
        "ranking" -> FlareFlowService.rankingInternal()
        else -> FlareFlowService.homeInternal()
    }
    // A null upstream result is paged as an empty list.
    return FlareFlowService.paginateShows(rows.result.orEmpty(), page, pageSize)
}

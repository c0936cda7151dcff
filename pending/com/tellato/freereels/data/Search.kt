package com.tellato.freereels.data

/* Filters the merged ranking and popular lists locally by title or tag. */
internal suspend fun search(query: String, page: Int, pageSize: Int): FlareFlowListResponse<FlareFlowShow> {
    if (!FlareFlowSession.ensureReady()) return FlareFlowService.errorList(FlareFlowSession.lastError ?: "FlareFlow token missing")
    val needle = query.trim().lowercase()
    val popular = FlareFlowService.popularInternal().result.orEmpty()
    // Ranking entries win duplicates; shows lacking both id and shortPlayCode collapse to one.
    val pool = (FlareFlowService.rankingInternal().result.orEmpty() + popular).distinctBy { it.id ?: it.shortPlayCode }
    // A blank query returns the whole merged pool.
    val merged = if (needle.isBlank()) pool else pool.filter { show ->
        show.vodName.orEmpty().lowercase().contains(needle) ||
            show.tags.orEmpty().any { it.lowercase().contains(needle) }
    }
    return FlareFlowService.paginateShows(merged, page, pageSize, "local-filter")
}

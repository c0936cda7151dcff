package com.tellato.freereels.data

private suspend fun KalosTvService.fetchAllRank(tabId: String): KalosTvListResponse<KalosTvShow> {
    // No request is made without a session, and the session's last error is reported when one
    // exists.
    if (!KalosTvSession.ensureLoggedIn()) {
        return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
    }
    val items = fetchRankShows(tabId)
    return KalosTvListResponse(code = 10000, data = items, total = items.size, currentPage = 1)
}

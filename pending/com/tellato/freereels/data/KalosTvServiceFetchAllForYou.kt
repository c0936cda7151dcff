package com.tellato.freereels.data

private suspend fun KalosTvService.fetchAllForYou(): KalosTvListResponse<KalosTvShow> {
    if (!KalosTvSession.ensureLoggedIn()) {
        return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
    }
    val items = fetchForYouShows()
    // The full feed is returned as page 1, with total equal to its size.
    return KalosTvListResponse(code = 10000, data = items, total = items.size, currentPage = 1)
}

package com.tellato.freereels.data

private suspend fun KalosTvService.fetchAllChannel(channelId: String): KalosTvListResponse<KalosTvShow> {
    if (!KalosTvSession.ensureLoggedIn()) {
        return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
    }
    val items = fetchChannelShows(channelId)
    // The whole channel comes back as one page, so total is just the item count.
    return KalosTvListResponse(code = 10000, data = items, total = items.size, currentPage = 1)
}

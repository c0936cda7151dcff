package com.tellato.freereels.data

private suspend fun KalosTvService.getChannel(channelId: String, pageNum: Int, pageSize: Int): KalosTvListResponse<KalosTvShow> {
    if (!KalosTvSession.ensureLoggedIn()) {
        return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
    }
    // The whole channel is fetched on every call, and the requested page is then cut out locally.
    val items = fetchChannelShows(channelId)
    return paginate(items, pageNum, pageSize)
}

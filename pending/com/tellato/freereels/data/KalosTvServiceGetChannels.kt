package com.tellato.freereels.data

import com.google.gson.JsonArray

private suspend fun KalosTvService.getChannels(): KalosTvListResponse<KalosTvChannel> {
    if (!KalosTvSession.ensureLoggedIn()) {
        return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
    }
    val response = post(publicEndpoint = "home_tab")
        ?: return errorList(KalosTvSession.lastError ?: "Network error")
    if (!isOk(response)) return errorList(apiMessage(response, "Channels unavailable"))

    val tabs = response.get("data")?.let { unwrapTabs(it) } ?: JsonArray()
    // An empty tab list counts as a failure, not as an empty success.
    if (tabs.size() == 0) return errorList("No channels returned")

    val channels = parseChannels(tabs)
    return KalosTvListResponse(code = 10000, data = mergeHomeTabs(channels))
}

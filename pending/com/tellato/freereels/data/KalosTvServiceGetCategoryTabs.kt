package com.tellato.freereels.data

private suspend fun KalosTvService.getCategoryTabs(): KalosTvListResponse<KalosTvSubTab> {
    if (!KalosTvSession.ensureLoggedIn()) {
        return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
    }
    val response = post(publicEndpoint = "get_tag_list") ?: return errorList("Network error")
    if (!isOk(response)) return errorList(apiMessage(response, "Categories unavailable"))
    // Tabs are parsed straight from "data", and parseSubTabs handles its shape.
    return KalosTvListResponse(code = 10000, data = parseSubTabs(response.get("data")))
}

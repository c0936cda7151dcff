package com.tellato.freereels.data

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject

private suspend fun KalosTvService.getCategoryList(tagId: String, page: Int, pageSize: Int): KalosTvListResponse<KalosTvShow> {
    if (!KalosTvSession.ensureLoggedIn()) {
        return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
    }
    // Paging happens on the server, and page numbers and sizes are sent as strings.
    val response = post(
        publicEndpoint = "tag_search",
        publicParams = mapOf(
            "tag_id" to tagId,
            "page_index" to page.toString(),
            "page_size" to pageSize.toString()
        )
    ) ?: return errorList("Network error")
    if (!isOk(response)) {
        return errorList(apiMessage(response, "Categories unavailable"))
    }
    // "data" is either the show array itself or an object wrapping it under "list"
    val listArr = when (val data = response.get("data")) {
        // A missing or null payload gives an empty page instead of an error.
        null, is JsonNull -> JsonArray()
        is JsonArray -> data
        is JsonObject -> data.get("list")?.asJsonArray ?: JsonArray()
        else -> JsonArray()
    }
    // No total is set here, unlike the fetch-all variants.
    return KalosTvListResponse(code = 10000, data = parseShowList(listArr), currentPage = page)
}

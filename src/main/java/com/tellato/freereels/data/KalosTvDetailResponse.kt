package com.tellato.freereels.data

import json.JsonName

data class KalosTvDetailResponse(
    @JsonName("code") val code: Int? = null,
    @JsonName("detail") val detail: KalosTvShow? = null,
    @JsonName("episodes") val episodes: List<KalosTvEpisode>? = null,
    @JsonName("message") val message: String? = null
) {
    fun isSuccess(): Boolean = code == 10000
}

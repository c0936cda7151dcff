package com.tellato.freereels.data

import json.JsonName

data class KalosTvEpisode(
    @JsonName("episodes_id") private val episodesIdRaw: Any? = null,
    @JsonName("collection") val collection: Int? = null,
    @JsonName("title") val title: String? = null,
    @JsonName("sort_id") val sortId: Int? = null,
    @JsonName("episodes_img") val episodesImg: String? = null,
    @JsonName("video_url") val videoUrl: String? = null,
    @JsonName("m3u8_url") val m3u8Url: String? = null,
    @JsonName("play_url") val playUrl: String? = null
) {
    val episodesId: String?
        get() = episodesIdRaw?.toString()?.takeIf { it.isNotBlank() }
}

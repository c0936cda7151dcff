/*
 * Gson model of one episode with its title, order, image and several playback URLs. The id may
 * arrive as any JSON type, and episodesId turns it into a string: "12" stays "12", while a
 * missing, empty or whitespace-only id gives null.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class KalosTvEpisode(
    @SerializedName("episodes_id") private val episodesIdRaw: Any? = null,
    @SerializedName("collection") val collection: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("sort_id") val sortId: Int? = null,
    @SerializedName("episodes_img") val episodesImg: String? = null,
    @SerializedName("video_url") val videoUrl: String? = null,
    @SerializedName("m3u8_url") val m3u8Url: String? = null,
    @SerializedName("play_url") val playUrl: String? = null
) {
    val episodesId: String?
        get() = episodesIdRaw?.toString()?.takeIf { it.isNotBlank() }
}

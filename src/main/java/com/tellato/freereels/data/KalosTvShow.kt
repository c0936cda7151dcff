/*
 * Holds one show entry from a JSON response, mapped by Gson through the SerializedName keys. Each
 * field stays null unless its key is present.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class KalosTvShow(
    @SerializedName("id") private val idRaw: Any? = null,
    @SerializedName("video_id") private val videoIdRaw: Any? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("vod_name") val vodName: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("vod_pic") val vodPic: String? = null,
    @SerializedName("vod_total") val vodTotal: Int? = null,
    @SerializedName("vod_blurb") val vodBlurb: String? = null,
    @SerializedName("tags") val tags: List<String>? = null,
    @SerializedName("play_num") val playNum: String? = null,
    @SerializedName("section_title") val sectionTitle: String? = null,
) {
    /**
     * The raw value may be a JSON string or number. It is turned into text, and blank text becomes
     * null. videoId below works the same way.
     */
    val id: String?
        get() = idRaw?.toString()?.takeIf { it.isNotBlank() }

    val videoId: String?
        get() = videoIdRaw?.toString()?.takeIf { it.isNotBlank() }
}

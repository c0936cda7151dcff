/*
 * Holds one episode's playback data as Gson parses it from JSON; every field is nullable and
 * defaults to null, so an absent key leaves that field null.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class KalosTvEpisodePlay(
    @SerializedName("video_url") val videoUrl: String? = null,
    @SerializedName("m3u8_url") val m3u8Url: String? = null,
    @SerializedName("play_url") val playUrl: String? = null,
    @SerializedName("episodes_id") val episodesId: String? = null,
    @SerializedName("sort_id") val sortId: Int? = null,
    @SerializedName("srt") val srt: String? = null,
    @SerializedName("url_265") val alternateVideoUrl: String? = null,
)

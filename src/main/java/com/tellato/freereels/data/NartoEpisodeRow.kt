/*
 * Holds one episode row read through Gson serialized names; playability and the CORS flag default
 * to true when the constructor gets no value.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

/**
 * Episode row; the displayed number prefers the route episode number.
 */
data class NartoEpisodeRow(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("route_episode_number") val routeEpisodeNumber: Int? = null,
    @SerializedName("number") val number: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("play_url") val playUrl: String? = null,
    @SerializedName("play_url_cors") val playUrlCors: Boolean? = true,
    @SerializedName("subtitle_url") val subtitleUrl: String? = null,
    @SerializedName("direct_play_url") val directPlayUrl: String? = null,
    @SerializedName("is_playable") val isPlayable: Boolean? = true,
) {
    /**
     * The route number wins, then number, then 0: route 3 with number 7 gives 3, and neither gives
     * 0.
     */
    val episodeNumber: Int
        get() = routeEpisodeNumber ?: number ?: 0
}

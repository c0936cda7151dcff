/*
 * Gson model of a show-detail reply that holds the show, its episodes and a message. isSuccess is
 * true only when code is 10000, so a null code counts as failure.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class KalosTvDetailResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("detail") val detail: KalosTvShow? = null,
    @SerializedName("episodes") val episodes: List<KalosTvEpisode>? = null,
    @SerializedName("message") val message: String? = null
) {
    fun isSuccess(): Boolean = code == 10000
}

/*
 * Wraps the episode-URL reply: a status code, the optional play data and a message.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class KalosTvEpisodeUrlResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("result") val result: KalosTvEpisodePlay? = null,
    @SerializedName("message") val message: String? = null,
) {
    /**
     * A null code, or any code other than 10000, counts as failure.
     */
    val isSuccess: Boolean get() = code == 10000
}

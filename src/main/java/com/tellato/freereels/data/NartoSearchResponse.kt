/*
 * Gson target for a search reply: items may be null, and a missing or false ok means failure.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class NartoSearchResponse(
    @SerializedName("ok") val ok: Boolean? = false,
    @SerializedName("items") val items: List<NartoFeedItem>? = null,
    @SerializedName("message") val message: String? = null
) {
    val isSuccess: Boolean get() = ok == true
}

package com.tellato.freereels.data

import j6.b_2

data class NartoSearchResponse(
    @b_2("ok") val ok: Boolean? = false,
    @b_2("items") val items: List<NartoFeedItem>? = null,
    @b_2("message") val message: String? = null
) {
    /**
     * Success requires "ok" to be exactly true; null means failure.
     */
    val isSuccess: Boolean get() = ok == true
}

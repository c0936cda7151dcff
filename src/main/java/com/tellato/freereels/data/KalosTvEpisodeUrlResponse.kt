package com.tellato.freereels.data

import j6.b_2

data class KalosTvEpisodeUrlResponse(
    @b_2("code") val code: Int? = null,
    @b_2("result") val result: KalosTvEpisodePlay? = null,
    @b_2("message") val message: String? = null,
) {
    /**
     * Only code 10000 counts as success, so a missing code is a failure.
     */
    val isSuccess: Boolean get() = code == 10000
}

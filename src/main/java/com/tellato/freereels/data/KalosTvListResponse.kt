package com.tellato.freereels.data

import j6.b_2

data class KalosTvListResponse<T>(
    @b_2("code") val code: Int? = null,
    @b_2("result") val result: List<T>? = null,
    @b_2("total") val total: Int? = null,
    @b_2("page") val page: Int? = null,
    @b_2("error") val error: String? = null,
    @b_2("message") val message: String? = null,
) {
    /**
     * Success needs code exactly 10000; null counts as failure.
     */
    val isSuccess: Boolean get() = code == 10000
}

/*
 * Generic paged list reply: a status code, items of type T, total and page values, and optional
 * error or message text.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class KalosTvListResponse<T>(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("result") val result: List<T>? = null,
    @SerializedName("total") val total: Int? = null,
    @SerializedName("page") val page: Int? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("message") val message: String? = null,
) {
    /**
     * Only 10000 succeeds; a null code reports false.
     */
    val isSuccess: Boolean get() = code == 10000
}

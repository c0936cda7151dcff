/*
 * Wraps a detail response; success needs code 10000 and a non-null detail.
 */
package com.tellato.freereels.data

data class NartoDetailResponse(
    val code: Int = 0,
    val detail: NartoDramaDetail? = null,
    val message: String? = null,
) {
    fun isSuccess(): Boolean = code == 10000 && detail != null
}

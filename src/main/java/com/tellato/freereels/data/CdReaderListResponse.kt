/*
 * Generic cd-reader list envelope whose result is paired with a status code.
 */
package com.tellato.freereels.data

/** cd-reader 统一列表包装 */
data class CdReaderListResponse<T>(
    val code: Int? = null,
    val result: List<T>? = null,
    val total: Int? = null,
    val message: String? = null,
) {
    /**
     * Only the exact code 10000 counts as success; a null or any other code fails.
     */
    val isSuccess: Boolean get() = code != null && code == 10000
}

package com.tellato.freereels.data

/** A FlareFlow list: [source] tells where it came from ("api" or "local-filter" for search). */
data class FlareFlowListResponse<T>(
    val code: Int = 0,
    val result: List<T>? = null,
    val source: String? = null,
    val error: String? = null,
    val message: String? = null,
) {
    /** Only code 10000 counts as success. */
    val isSuccess: Boolean get() = code == 10000
}

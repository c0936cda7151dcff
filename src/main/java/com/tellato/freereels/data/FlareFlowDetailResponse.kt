/*
 * Carries one show's detail and episodes, or an error, with code 10000 marking success.
 */
package com.tellato.freereels.data

data class FlareFlowDetailResponse(
    val code: Int = 0,
    val detail: FlareFlowShow? = null,
    val episodes: List<FlareFlowEpisode>? = null,
    val error: String? = null,
) {
    /** Only code 10000 counts as success. */
    val isSuccess: Boolean get() = code == 10000
}

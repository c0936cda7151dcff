/*
 * Holds a detail reply. Every field may be null, and a null code counts as failure.
 */
package com.tellato.freereels.data

data class CdReaderDetailResponse(
    val code: Int? = null,
    val detail: CdReaderShow? = null,
    val episodes: List<CdReaderEpisode>? = null,
    val message: String? = null,
) {
    val isSuccess: Boolean get() = code == 10000
}

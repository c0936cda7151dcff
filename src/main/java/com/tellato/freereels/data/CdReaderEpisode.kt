/*
 * Holds one cd-reader episode: direct and m3u8 URLs, per-encoding media entries, and lock and free
 * flags.
 */
package com.tellato.freereels.data

data class CdReaderEpisode(
    val episId: String? = null,
    val episNum: Int? = null,
    val coverUrl: String? = null,
    val mediaUrl: String? = null,
    val m3u8Url: String? = null,
    val episMedia: List<CdReaderMedia> = emptyList(),
    val isLock: Boolean = false,
    val isFree: Boolean = true,
    val duration: Int? = null,
)

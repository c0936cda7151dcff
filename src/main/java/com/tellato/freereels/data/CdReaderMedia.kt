package com.tellato.freereels.data

/** cd-reader media[] 项 */
data class CdReaderMedia(
    val codec: String? = null,
    val resolution: Int? = null,
    val fileFormat: String? = null,
    val mediaUrl: String? = null,
)

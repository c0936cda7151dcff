package com.tellato.freereels.data

/**
 * Minimal parsed representation of a drama deep link.
 */
data class DramaDeepLink(
    val bookId: String? = null,
    val episodeIndex: Int? = null,
    val titleQuery: String? = null
) {
    /**
     * Opening needs a non-blank bookId or titleQuery; episodeIndex alone is not enough.
     */
    val canOpen: Boolean get() = !bookId.isNullOrBlank() || !titleQuery.isNullOrBlank()
}

/*
 * Stores one series' local resume point and converts it back into a Drama.
 */
package com.tellato.freereels.data

/** Local resume point for a series. */
data class WatchProgress(
    val bookId: String,
    val bookName: String? = null,
    val cover: String? = null,
    val episodeIndex: Int = 0,
    val positionMs: Long = 0L,
    val chapterCount: Int? = null,
    val updatedAtMs: Long = System.currentTimeMillis(),
) {
    /**
     * Only identity and display fields carry over; the episode, position and timestamp are not.
     */
    fun toDrama(): Drama = Drama(
        bookId = bookId,
        bookName = bookName,
        cover = cover,
        chapterCount = chapterCount,
    )
}

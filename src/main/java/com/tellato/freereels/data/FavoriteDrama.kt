/*
 * Holds a saved favorite: the drama's id, optional fields and a save timestamp that toDrama drops
 * when it converts back to a Drama.
 */
package com.tellato.freereels.data

data class FavoriteDrama(
    val bookId: String,
    val bookName: String? = null,
    val cover: String? = null,
    val chapterCount: Int? = null,
    val savedAtMs: Long = System.currentTimeMillis(),
) {
    fun toDrama(): Drama =
        Drama(
            bookId = bookId,
            bookName = bookName,
            cover = cover,
            chapterCount = chapterCount,
        )
}

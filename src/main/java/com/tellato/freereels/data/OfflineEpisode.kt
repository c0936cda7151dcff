/*
 * Holds one episode saved for offline play and rebuilds from it the Drama and Episode objects that
 * the rest of the app works with.
 */
package com.tellato.freereels.data

/**
 * An episode saved for offline playback.
 */
data class OfflineEpisode(
    val contentId: String,
    val bookId: String,
    val bookName: String? = null,
    val cover: String? = null,
    val episodeIndex: Int = 0,
    val chapterId: String? = null,
    val videoUrl: String,
    val chapterCount: Int? = null,
    val savedAtMs: Long = System.currentTimeMillis()
) {
    fun toDrama(): Drama = Drama(
        bookId = bookId,
        bookName = bookName,
        cover = cover,
        chapterCount = chapterCount
    )

    /**
     * episodeIndex is zero-based, while chapterIndex and the label are one-based: index 0 becomes
     * chapter 1, "EP 1".
     */
    fun toStubEpisode(): Episode = Episode(
        chapterId = chapterId,
        chapterIndex = episodeIndex + 1,
        chapterName = "EP ${episodeIndex + 1}",
        chapterImg = cover,
        videoPath = videoUrl
    )
}

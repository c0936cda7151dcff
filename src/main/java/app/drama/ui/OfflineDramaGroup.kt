/*
 * Groups one drama's saved episodes, giving the newest save time (0 when none has one) and whether
 * the set is complete.
 */
package app.drama.ui

import com.tellato.freereels.data.OfflineEpisode

data class OfflineDramaGroup(
    val bookId: String,
    val bookName: String?,
    val cover: String?,
    val episodes: List<OfflineEpisode>,
    val totalEpisodes: Int?,
) {
    fun latestSavedAtMs(): Long = episodes.mapNotNull { it.savedAtMs }.maxOrNull() ?: 0L

    /**
     * E.g. total 3 with indices {0, 2} gives false; an unknown or non-positive total also gives
     * false.
     */
    fun hasAllEpisodes(availableCount: Int): Boolean {
        val total = totalEpisodes
        if (total == null || total <= 0) return false
        if (availableCount < total) return false
        val indices = episodes.map { it.episodeIndex }.toSet()
        return (0 until total).all { it in indices }
    }
}

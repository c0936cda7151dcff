/*
 * Keeps the offline episode list as one Gson-serialized JSON array under a single
 * SharedPreferences key. Every read goes through load, which parses the whole array and sorts it
 * newest first. Every write loads the list, changes it in memory and rewrites the whole array, and
 * upsert leaves a single row for its contentId.
 */
package com.tellato.freereels.data

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Saved episodes, stored as a JSON array in SharedPreferences.
 */
object OfflineEpisodeStore {

    private const val PREFS = "OfflineEpisodePrefs"
    private const val KEY = "offline_episodes"
    private val gson = Gson()

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun load(context: Context): List<OfflineEpisode> {
        val raw = prefs(context).getString(KEY, null) ?: return emptyList()
        // A null parse or any parse error gives an empty list rather than an exception, the same
        // as a missing key.
        return try {
            gson.fromJson(raw, Array<OfflineEpisode>::class.java)?.toList().orEmpty()
                .sortedByDescending { it.savedAtMs }
        } catch (_: Exception) { emptyList() }
    }

    fun get(context: Context, contentId: String): OfflineEpisode? =
        load(context).firstOrNull { it.contentId == contentId }

    fun getForBook(context: Context, bookId: String): List<OfflineEpisode> =
        load(context).filter { it.bookId == bookId }.sortedBy { it.episodeIndex }

    /**
     * Upsert by contentId, putting the row first. The merged [bookName] /
     * [cover] / [chapterCount] are also copied onto the other rows of the
     * same book.
     */
    fun upsert(context: Context, episode: OfflineEpisode) {
        val existing = load(context)
        val prior = existing.firstOrNull { it.contentId == episode.contentId }

        // A count of zero or less counts as absent. For example, a new count of 0 with a prior
        // count of 40 keeps 40.
        val mergedChapterCount = episode.chapterCount?.takeIf { it > 0 }
            ?: prior?.chapterCount?.takeIf { it > 0 }
        // The cover falls back from the new row, to the prior row, then to any other saved row of
        // the same book.
        val mergedCover = episode.cover?.takeIf { it.isNotBlank() }
            ?: prior?.cover?.takeIf { it.isNotBlank() }
            ?: existing.firstOrNull { it.bookId == episode.bookId && !it.cover.isNullOrBlank() }?.cover
        val mergedBookName = episode.bookName?.takeIf { it.isNotBlank() } ?: prior?.bookName

        val upserted = episode.copy(
            bookName = mergedBookName,
            cover = mergedCover,
            chapterCount = mergedChapterCount,
            savedAtMs = System.currentTimeMillis()
        )

        val others = existing.filterNot { it.contentId == episode.contentId }
        // Other rows of the same book take the merged values where present and keep their own
        // otherwise.
        val backfilled = others.map { row ->
            if (row.bookId != upserted.bookId) row else {
                row.copy(
                    bookName = mergedBookName ?: upserted.bookName ?: row.bookName,
                    cover = mergedCover ?: row.cover,
                    chapterCount = mergedChapterCount ?: row.chapterCount
                )
            }
        }.toMutableList()
        backfilled.add(0, upserted)
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs(context).edit().putString(KEY, gson.toJson(backfilled)).apply()
    }

    fun remove(context: Context, contentId: String) {
        val list = load(context).filterNot { it.contentId == contentId }
        prefs(context).edit().putString(KEY, gson.toJson(list)).apply()
    }
}

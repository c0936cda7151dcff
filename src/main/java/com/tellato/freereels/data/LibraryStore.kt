/*
 * Keeps the continue-watching list and the favorites list on the device as JSON arrays in one
 * private SharedPreferences file. Every call reads the whole list, changes it in memory and writes
 * the whole list back, so there is no in-memory state to keep in step. Lists come back newest
 * first, progress by update time and favorites by save time. New entries are inserted at the
 * front.
 */
package com.tellato.freereels.data

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

object LibraryStore {
    private const val PREFS = "LibraryPrefs"
    private const val KEY_CONTINUE = "continue_watching"
    private const val KEY_FAVORITES = "my_list"
    /**
     * These caps limit the stored entries. Once a list is full, adding an entry at the front drops
     * the oldest one from the end.
     */
    private const val MAX_CONTINUE = 30
    private const val MAX_FAVORITES = 100
    private val gson = Gson()

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun loadContinueWatching(context: Context): List<WatchProgress> {
        val json = prefs(context).getString(KEY_CONTINUE, null) ?: return emptyList()
        return try {
            val array = gson.fromJson(json, Array<WatchProgress>::class.java)?.asList() ?: emptyList()
            array.sortedByDescending { it.updatedAtMs }
        } catch (_: Exception) {
            // Stored JSON that cannot be parsed reads as an empty list, so the next save starts a
            // fresh list in place of the old data.
            emptyList()
        }
    }

    fun getProgress(context: Context, bookId: String): WatchProgress? =
        loadContinueWatching(context).firstOrNull { it.bookId == bookId }

    fun saveProgress(context: Context, progress: WatchProgress, immediate: Boolean = false) {
        // A blank id or a negative episode index is ignored without writing anything.
        if (progress.bookId.isBlank()) return
        if (progress.episodeIndex < 0) return
        val existing = loadContinueWatching(context)
        val previous = existing.firstOrNull { it.bookId == progress.bookId }
        // Missing fields fall back to the previously saved entry
        val normalized = progress.copy(
            bookName = progress.bookName?.takeIf { it.isNotBlank() } ?: previous?.bookName,
            cover = progress.cover?.takeIf { it.isNotBlank() } ?: previous?.cover,
            positionMs = progress.positionMs.coerceAtLeast(0L),
            chapterCount = progress.chapterCount ?: previous?.chapterCount,
            updatedAtMs = System.currentTimeMillis(),
        )
        // Any older entry for the same book is removed before the new one goes to the front, so
        // each book appears at most once. With 30 books stored, saving a new book keeps it plus
        // the 29 most recent others.
        val updated = existing
            .filterNot { it.bookId == progress.bookId }
            .toMutableList()
            .apply { add(0, normalized) }
            .take(MAX_CONTINUE)
        val editor = prefs(context).edit().putString(KEY_CONTINUE, gson.toJson(updated))
        // commit writes synchronously and blocks until done. apply writes in the background, so
        // immediate suits callers that need the data on disk before continuing.
        if (immediate) editor.commit() else editor.apply()
    }

    fun removeProgress(context: Context, bookId: String) {
        val updated = loadContinueWatching(context).filterNot { it.bookId == bookId }
        prefs(context).edit().putString(KEY_CONTINUE, gson.toJson(updated)).apply()
    }

    fun loadFavorites(context: Context): List<FavoriteDrama> {
        val json = prefs(context).getString(KEY_FAVORITES, null) ?: return emptyList()
        return try {
            val array = gson.fromJson(json, Array<FavoriteDrama>::class.java)?.asList() ?: emptyList()
            array.sortedByDescending { it.savedAtMs }
        } catch (_: Exception) {
            // As with progress, unreadable favorites JSON reads as an empty list.
            emptyList()
        }
    }

    fun isFavorite(context: Context, bookId: String): Boolean =
        loadFavorites(context).any { it.bookId == bookId }

    // Returns true when the drama was added, false when removed or invalid
    fun toggleFavorite(context: Context, drama: Drama): Boolean {
        // A drama without a usable bookId cannot be stored or looked up, so toggling it changes
        // nothing.
        val id = drama.bookId?.takeIf { it.isNotBlank() } ?: return false
        val favorites = loadFavorites(context).toMutableList()
        if (favorites.any { it.bookId == id }) {
            // On the removal path the shortened list is written back without applying the cap.
            favorites.removeAll { it.bookId == id }
            prefs(context).edit().putString(KEY_FAVORITES, gson.toJson(favorites)).apply()
            return false
        }
        favorites.add(
            0,
            FavoriteDrama(
                bookId = id,
                bookName = drama.bookName,
                cover = drama.displayCover?.takeIf { it.isNotBlank() }
                    ?: drama.cover,
                chapterCount = drama.chapterCount,
            ),
        )
        // Only the add path applies the 100-entry cap. The new favorite at index 0 always
        // survives, and any entry beyond the hundredth is dropped.
        prefs(context).edit().putString(KEY_FAVORITES, gson.toJson(favorites.take(MAX_FAVORITES))).apply()
        return true
    }

    fun removeFavorite(context: Context, bookId: String) {
        val updated = loadFavorites(context).filterNot { it.bookId == bookId }
        prefs(context).edit().putString(KEY_FAVORITES, gson.toJson(updated)).apply()
    }
}

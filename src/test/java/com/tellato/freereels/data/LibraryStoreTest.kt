package com.tellato.freereels.data

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun progressIsSavedNewestFirstMergedAndCapped() {
        LibraryStore.saveProgress(context, WatchProgress("b1", bookName = "One", cover = "c1", episodeIndex = 2, positionMs = 500), immediate = true)
        Thread.sleep(2)
        LibraryStore.saveProgress(context, WatchProgress("b2", episodeIndex = 0), immediate = true)
        Thread.sleep(2)
        // A later save without a name or cover keeps the earlier ones; a negative position becomes 0.
        LibraryStore.saveProgress(context, WatchProgress("b1", episodeIndex = 5, positionMs = -10), immediate = true)
        val list = LibraryStore.loadContinueWatching(context)
        assertEquals(listOf("b1", "b2"), list.map { it.bookId })
        assertEquals(WatchProgress("b1", "One", "c1", 5, 0L, null, list[0].updatedAtMs), list[0])
        assertEquals(5, LibraryStore.getProgress(context, "b1")?.episodeIndex)

        LibraryStore.saveProgress(context, WatchProgress(" ", episodeIndex = 1))
        LibraryStore.saveProgress(context, WatchProgress("b3", episodeIndex = -1))
        assertEquals(2, LibraryStore.loadContinueWatching(context).size)

        LibraryStore.removeProgress(context, "b1")
        assertNull(LibraryStore.getProgress(context, "b1"))

        repeat(35) { LibraryStore.saveProgress(context, WatchProgress("x$it"), immediate = true) }
        assertEquals(30, LibraryStore.loadContinueWatching(context).size)
    }

    @Test
    fun favoritesToggleAndKeepAtMostAHundred() {
        val drama = Drama(bookId = "d1", bookName = "Drama", cover = "//img/d1.jpg", chapterCount = 12)
        assertTrue(LibraryStore.toggleFavorite(context, drama))
        assertTrue(LibraryStore.isFavorite(context, "d1"))
        // The stored cover is the normalized display cover.
        assertEquals(FavoriteDrama("d1", "Drama", "https://img/d1.jpg", 12, LibraryStore.loadFavorites(context)[0].savedAtMs),
            LibraryStore.loadFavorites(context)[0])
        assertFalse(LibraryStore.toggleFavorite(context, drama))
        assertFalse(LibraryStore.isFavorite(context, "d1"))
        assertFalse(LibraryStore.toggleFavorite(context, Drama(bookId = " ")))

        repeat(105) { LibraryStore.toggleFavorite(context, Drama(bookId = "f$it")) }
        val favorites = LibraryStore.loadFavorites(context)
        assertEquals(100, favorites.size)
        assertTrue(favorites.any { it.bookId == "f104" })
        assertFalse(favorites.any { it.bookId == "f0" })
        LibraryStore.removeFavorite(context, "f104")
        assertFalse(LibraryStore.isFavorite(context, "f104"))
    }

    @Test
    fun unreadableListsGiveEmptyLists() {
        context.getSharedPreferences("LibraryPrefs", Context.MODE_PRIVATE).edit()
            .putString("continue_watching", "{not json").putString("my_list", "[1,").commit()
        assertEquals(emptyList<WatchProgress>(), LibraryStore.loadContinueWatching(context))
        assertEquals(emptyList<FavoriteDrama>(), LibraryStore.loadFavorites(context))
    }
}

package com.tellato.freereels.data

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineEpisodeStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun upsertMergesBookFieldsAcrossRowsAndRemoveDeletes() {
        OfflineEpisodeStore.upsert(context, OfflineEpisode("c2", "b", "Book", "cover", 1, videoUrl = "u2", chapterCount = 10))
        Thread.sleep(2)
        // No name, cover or count: the book's earlier row supplies the cover; the new count is backfilled.
        OfflineEpisodeStore.upsert(context, OfflineEpisode("c1", "b", episodeIndex = 0, videoUrl = "u1", chapterCount = 0))
        Thread.sleep(2)
        OfflineEpisodeStore.upsert(context, OfflineEpisode("c3", "b", "Renamed", null, 2, videoUrl = "u3", chapterCount = 12))

        assertEquals(listOf("c3", "c1", "c2"), OfflineEpisodeStore.load(context).map { it.contentId })
        val rows = OfflineEpisodeStore.getForBook(context, "b")
        assertEquals(listOf(0, 1, 2), rows.map { it.episodeIndex })
        assertEquals(listOf("cover", "cover", "cover"), rows.map { it.cover })
        assertEquals(listOf("Renamed", "Renamed", "Renamed"), rows.map { it.bookName })
        assertEquals(listOf(12, 12, 12), rows.map { it.chapterCount })

        val episode = OfflineEpisodeStore.get(context, "c1")!!.toStubEpisode()
        assertEquals(Episode(chapterIndex = 1, chapterName = "EP 1", chapterImg = "cover", videoPath = "u1"), episode)

        OfflineEpisodeStore.remove(context, "c1")
        assertNull(OfflineEpisodeStore.get(context, "c1"))
        assertEquals(2, OfflineEpisodeStore.load(context).size)
    }
}

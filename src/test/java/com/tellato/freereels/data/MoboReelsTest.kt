package com.tellato.freereels.data

import app.provider.ProviderRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class MoboReelsTest {
    private val server = TestServer.server
    private val repo =
        ProviderRepository(DramaProvider.MOBO_REELS, MoboReelsClient.api, MoboReelsMapper::toDrama, MoboReelsMapper::toEpisode)

    private fun ids(response: CdReaderListResponse<CdReaderShow>) = response.result.orEmpty().map { repo.toDrama(it).bookId }

    @Test
    fun channelsPagesAndSearch() = runBlocking {
        assertEquals(listOf("Home", "Popular", "Fantasy"), repo.service.getChannels().result!!.map { it.label })
        val page = repo.service.getChannel("1", page = 2, pageSize = 2)
        assertEquals(listOf("moboreels:41000105"), ids(page))
        assertEquals(3, page.total)
        // Home merges its sections (by views, then by date) without repeats and slices the page.
        assertEquals(listOf("moboreels:41000102", "moboreels:41000103"), ids(repo.service.getChannel("home", 2, 2)))
        val iDrama = IDramaClient.api.getChannel("2").result!!.map { IDramaMapper.toDrama(it).bookId }
        assertEquals(listOf("idrama:41000103", "idrama:41000104"), iDrama)
        val hits = repo.service.search("romance")
        assertEquals(listOf("moboreels:41000101", "moboreels:41000104"), ids(hits))
        assertEquals(2, hits.total)
    }

    @Test
    fun detailWithEpisodesAndTheSignedStream() = runBlocking {
        val response = repo.service.getDetailAndEpisodes("41000103")
        assertTrue(response.isSuccess)
        val drama = repo.toDrama(response.detail!!)
        assertEquals("Midnight Sword" to 4, drama.bookName to drama.chapterCount)
        val episodes = response.episodes!!.map(repo.toEpisode)
        assertEquals(listOf(1, 2, 3, 4), episodes.map { it.chapterIndex })
        // Only the detail's own episode comes with signed URLs: H.264 nearest 720p is played.
        val played = server.streamUrl("41000103", 1, 720) + "?t="
        assertTrue(episodes[0].videoPath!!.startsWith(played))
        assertEquals(listOf(1080, 720, 480), episodes[0].cdnList!!.single().videoPathList!!.map { it.quality })
        assertNull(episodes[1].videoPath)
        // The player fetches a later episode's URL on its own.
        val url = repo.toEpisode(repo.service.getEpisodeUrl("41000103", 3)!!).videoPath!!
        assertTrue(CdReaderMapper.isSignedPlayUrl(url) && url.startsWith(server.streamUrl("41000103", 3, 720)))
        assertEquals(url, EpisodeUrlResolver.resolve(Episode(videoPath = url), bookId = drama.bookId))
    }

    @Test
    fun unknownSeriesAndEpisodesAreErrors() = runBlocking {
        val response = repo.service.getDetailAndEpisodes("999")
        assertFalse(response.isSuccess)
        assertEquals("Network error", response.message)
        assertNull(repo.service.getEpisodeUrl("41000103", 9))
    }
}

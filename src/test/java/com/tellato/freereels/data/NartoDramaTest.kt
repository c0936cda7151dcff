package com.tellato.freereels.data

import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class NartoDramaTest {
    private val server = TestServer.server
    private val api = NartoDramaClient.api

    private fun ids(response: NartoListResponse<NartoFeedItem>, sub: String?, section: Int = 0) =
        (if (response.sections == null) response.result else response.sections!![section].items).orEmpty()
            .map { NartoDramaMapper.toDrama(it, sub).bookId }

    @Test
    fun sectionsSubProvidersAndSearch() = runBlocking {
        val all = api.getSections(null, 1)
        assertEquals(listOf("dramabox", "flixstream", "freereels"), all.providers!!.map { it.id })
        assertEquals(listOf("Popular", "Fantasy"), all.sections!!.map { it.label })
        assertEquals(listOf("narto:slug/midnight-sword", "narto:slug/my-boss-is-a-dragon"), ids(all, null, section = 1))
        // A sub-provider's titles come as import links under its own provider.
        assertEquals(listOf("dramabox:import/dramabox/41000101"), ids(api.getSections("dramabox", 1), "dramabox"))
        assertTrue(api.getSections("dramabox", 2).sections!!.all { it.items.isNullOrEmpty() })
        val hits = ids(api.search("romance"), null)
        assertEquals(listOf("narto:slug/love-in-the-rain", "narto:slug/my-boss-is-a-dragon"), hits)
        val scoped = api.search("dragon", "dramabox")
        assertEquals(listOf("dramabox:import/dramabox/41000104"), ids(scoped, "dramabox"))
        assertTrue(scoped.hasMorePages)
    }

    @Test
    fun detailThroughTheImportRedirectAndAnEpisodeWithSubtitles() = runBlocking {
        val response = api.getDetail("import/dramabox/41000104")
        assertTrue(response.isSuccess())
        val detail = response.detail!!
        val drama = NartoDramaMapper.toDrama(detail)
        assertEquals("narto:slug/my-boss-is-a-dragon", drama.bookId)
        assertEquals(listOf("My Boss Is a Dragon", server.coverUrl("41000104")), listOf(drama.bookName, drama.cover))
        val episodes = detail.episodes.map(NartoDramaMapper::toEpisode)
        assertEquals(listOf(1, 2, 3, 4, 5), episodes.map { it.chapterIndex })
        assertEquals(server.root + "/media/41000104/2/sub.vtt", episodes[1].subtitleSourceUrl)

        val playback = api.getEpisodePlayback(detail.slug, 2)
        val stream = playback.streamUrl!!
        assertEquals(server.root + "/narto-edge/e/m/41000104/2/720.m3u8", stream)
        assertTrue(playback.subtitleText!!.startsWith("WEBVTT") && playback.subtitleText!!.endsWith("My Boss Is a Dragon 2"))
        assertEquals(stream, EpisodeUrlResolver.resolve(Episode(videoPath = stream), bookId = drama.bookId))
        val playlist = OkHttpClient().newCall(Request.Builder().url(stream).build()).execute().use { it.body!!.string() }
        assertTrue(playlist.startsWith("#EXTM3U"))
    }

    @Test
    fun unknownProvidersTitlesAndEpisodes() = runBlocking {
        val sections = api.getSections("nope", 1)
        assertFalse(sections.isSuccess)
        assertEquals("Unknown provider nope", sections.message)
        // An import of a title the provider doesn't carry has no route, an unknown slug no page.
        assertEquals("Could not resolve title", api.getDetail("import/flixstream/41000104").message)
        assertEquals("Network error", api.getDetail("slug/no-such-title").message)
        assertNull(api.getEpisodePlayback("my-boss-is-a-dragon", 9).streamUrl)
    }
}

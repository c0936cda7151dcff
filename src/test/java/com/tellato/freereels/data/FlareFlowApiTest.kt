package com.tellato.freereels.data

import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class FlareFlowApiTest {
    private val server = TestServer.server
    private val api = FlareFlowClient.api

    private fun ids(response: FlareFlowListResponse<FlareFlowShow>) =
        response.result!!.map { FlareFlowMapper.toDrama(it).bookId }

    @Test
    fun channelsAChannelPageAndSearch() = runBlocking {
        assertEquals(listOf("home", "popular", "ranking"), api.getChannels().result!!.map { it.id })
        assertEquals(listOf("flareflow:41000104", "flareflow:41000101"), ids(api.getChannel("ranking", 1, 2)))
        assertEquals(listOf("flareflow:41000105"), ids(api.getChannel("ranking", 3, 2)))
        // Search filters the ranking and popular lists by title or tag, in ranking order.
        assertEquals(listOf("flareflow:41000104", "flareflow:41000101"), ids(api.search("romance", 1, 20)))
        assertEquals(listOf("flareflow:41000105"), ids(api.search("KITCHEN", 1, 20)))
    }

    @Test
    fun detailWithEpisodesUnlocked() = runBlocking {
        val response = api.getDetailAndEpisodes(id = "41000103", unlockAll = true)
        assertEquals("Midnight Sword", FlareFlowMapper.toDrama(response.detail!!).bookName)
        val episodes = response.episodes!!.map(FlareFlowMapper::toEpisode)
        assertEquals(listOf(1, 2, 3, 4), episodes.map { it.chapterIndex })
        assertEquals("${server.root}/flareflow/video/41000103/4/720.m3u8", episodes[3].videoPath)
        assertEquals(listOf(720, 480), episodes[3].qualityOptions().map { it.quality })
        assertFalse(api.getDetail("nope").isSuccess)
    }

    @Test
    fun episodeUrlWithVariantsAndABlockedEpisode() = runBlocking {
        val episode = api.getEpisodeUrl("sp41000101", 2)!!
        assertEquals("${server.root}/flareflow/video/41000101/2/720.m3u8", episode.videoUrl)
        assertEquals(listOf("video_720", "video_480"), episode.variants.keys.toList())
        assertNull(api.getEpisodeUrl("sp41000101", 7))
    }

    @Test
    fun aSegmentDecryptsToItsOriginalBytes() = runBlocking {
        val video = api.getDetail("41000102").detail!!.video
        val segment = URL(video!!.playUrl).readText().lines().first { it.endsWith(".ts") }
        val encrypted = URL(video.playUrl!!.substringBeforeLast('/') + "/" + segment).readBytes()
        val plain = URL(server.streamUrl("41000102", 1).substringBeforeLast('/') + "/" + segment).readBytes()
        assertFalse(plain.contentEquals(encrypted))
        assertArrayEquals(plain, FlareFlowSegmentDecryptor.decrypt(encrypted, video))
    }
}

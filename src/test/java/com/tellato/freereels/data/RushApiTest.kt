package com.tellato.freereels.data

import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class RushApiTest {
    private val server = TestServer.server
    private val api = RetrofitClient.api

    private fun ids(json: JsonObject) = json.getAsJsonArray("result").map { it.asJsonObject["vod_id"].asString }

    @Test
    fun channelsAndAChannelPage() = runBlocking {
        val channels = api.getChannels().getAsJsonArray("result").map { it.asJsonObject["channel_name"].asString }
        assertEquals(listOf("Popular", "Fantasy", "Rankings", "New", "Categories"), channels)
        assertEquals(listOf("41000101", "41000102"), ids(api.getHotChannel("1", "1", "2")))
        assertEquals(listOf("41000105"), ids(api.getHotChannel("1", "2", "2")))
    }

    @Test
    fun searchFiltersTheCatalogueAndPages() = runBlocking {
        assertEquals(listOf("41000101", "41000104"), ids(api.searchDramas("romance", "1")))
        assertEquals(emptyList<String>(), ids(api.searchDramasFallback("romance", "2")))
        assertEquals(listOf("41000104", "41000101", "41000102"), ids(api.getPopularSearch()))
        assertEquals(listOf("41000104", "41000101"), ids(api.getPlayletScreen("1", "20", theme = "Romance", sort = "Most Popular")))
    }

    @Test
    fun detailWithEpisodesAndAnUnknownId() = runBlocking {
        val detail = api.getDramaDetail("41000103").getAsJsonObject("result")
        assertEquals("Midnight Sword", detail["vod_name"].asString)
        val episodes = api.getEpisodes("41000103").getAsJsonArray("result")
        assertEquals(4, episodes.size())
        assertEquals(server.streamUrl("41000103", 2), episodes[1].asJsonObject["video_url"].asString)
        assertEquals(404, api.getDramaDetail("nope")["code"].asInt)
    }

    @Test
    fun initHandsOutTheTokenAndTheBackupMirror() = runBlocking {
        RushDramaSession.ensureToken()
        val init = api.getInit()
        RushDramaSession.applyInitJson(init.toString())
        RushDramaCrypto.applyP2pConfig(init.getAsJsonObject("result").getAsJsonObject("sys_conf")["p2p_config"].asString)
        assertEquals(init.getAsJsonObject("result")["token"].asString, RushDramaSession.token)
        assertTrue(RushStreamPolicy.isBackupMirrorUrl(server.streamUrl("41000101", 1)))
    }
}

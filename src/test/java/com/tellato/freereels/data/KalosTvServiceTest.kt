package com.tellato.freereels.data

import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class KalosTvServiceTest {
    private val server = TestServer.server
    private val api get() = KalosTvClient.api // a getter: a field would start the service (Compose $stable) before the server

    private fun ids(response: KalosTvListResponse<KalosTvShow>) = response.result.orEmpty().map { KalosTvMapper.toDrama(it).bookId }

    @Before
    fun session() = KalosTvSession.ensureInitialized(RuntimeEnvironment.getApplication())

    @Test
    fun loginThenChannelsAndAChannelPage() = runBlocking {
        assertTrue(api.login().isSuccess)
        val channels = api.getChannels().result.orEmpty()
        assertEquals(listOf("1", "2", "4063", "8063"), channels.map { it.id })
        assertTrue(channels[2].isRankings && channels[3].isCategories)
        val page = api.getChannel("1", 2, 2)
        assertEquals(listOf("kalostv:41000105"), ids(page))
        assertEquals(3, page.total)
    }

    @Test
    fun searchRankingsAndCategories() = runBlocking {
        assertEquals(listOf("kalostv:41000101", "kalostv:41000104"), ids(api.search("romance", 1, 20)))
        val tab = api.getRankTabs().result!!.last()
        assertEquals("2" to "Trending Fantasy", tab.id to tab.label)
        assertEquals(listOf("kalostv:41000104", "kalostv:41000103"), ids(api.getRankList(tab.id!!, 1, 20)))
        // A token the server no longer knows is renewed, and the call goes through.
        KalosTvSession.persistToken("stale")
        assertTrue("Fantasy" in api.getCategoryTabs().result.orEmpty().map { it.label })
        assertNotEquals("stale", KalosTvSession.token)
        assertEquals(listOf("kalostv:41000104"), ids(api.getCategoryList("Fantasy", 2, 1)))
    }

    @Test
    fun detailWithEpisodesAndTheirStreams() = runBlocking {
        val detail = api.getDetailAndEpisodes("0", "41000103")
        assertEquals("Midnight Sword", KalosTvMapper.toDrama(detail.detail!!).bookName)
        val episodes = detail.episodes.orEmpty().mapIndexed { i, ep -> KalosTvMapper.toEpisode(ep, i) }
        assertEquals(listOf(1, 2, 3, 4), episodes.map { it.chapterIndex })
        val play = api.getEpisodeUrl("41000103", episodes[1].chapterId!!).result!!
        assertEquals(server.streamUrl("41000103", 2), play.m3u8Url)
        assertEquals("${server.root}/media/41000103/2/sub.vtt", play.srt)
        val resolved = api.getDetailAndEpisodes("1", "41000103").episodes!!
        assertEquals(server.streamUrl("41000103", 4), KalosTvMapper.toEpisode(resolved[3], 3).videoPath)
    }

    @Test
    fun refusalsAreReported() = runBlocking {
        // A request whose sign doesn't match its parameters is refused.
        val form = FormBody.Builder().add("a", "x")
            .add("b", KalosTvCrypto.encrypt("""{"token":"${KalosTvSession.token}","sign":"0"}""")).build()
        val request = Request.Builder().url(KalosTvService.BASE_URL + "home_tab").post(form).build()
        val answer = KalosTvCrypto.parseResponse(OkHttpClient().newCall(request).execute().body!!.string())!!
        assertEquals(0 to "sign error", answer["code"].asInt to answer["msg"].asString)
        val missing = api.getDetailAndEpisodes("0", "404")
        assertFalse(missing.isSuccess())
        assertEquals("video not found", missing.message)
    }
}

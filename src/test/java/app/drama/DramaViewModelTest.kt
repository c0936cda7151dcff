/*
 * Runs DramaViewModel against the shared TestServer under Robolectric, one test per feature area:
 * home, browse tabs, search, detail, provider switches, episode prefetch, favourites and progress,
 * plus a paging case and a race case. Each test starts work on the view model and then polls with
 * await, which runs pending main-looper tasks between checks. Two tests swap one entry in
 * server.backends for a wrapping Backend and restore the saved entry in finally, so later tests
 * see the normal replies.
 */
package app.drama

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.tellato.freereels.data.CdReaderMapper
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.MoboReelsClient
import com.tellato.freereels.data.MoboReelsMapper
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Backend
import standin.Reply
import standin.TestServer
import standin.jsonArray
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DramaViewModelTest {
    private val server = TestServer.server
    private lateinit var vm: DramaViewModel

    @Before
    fun create() {
        vm = DramaViewModel(RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper until [done] holds. */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /**
     * A null list gives an empty list, so assertions compare plain id lists.
     */
    private fun ids(list: List<Drama>?) = list.orEmpty().map { it.bookId }

    @Test
    fun homeLoadsTrendingNewReleasesTheFeedAndTheBanners() {
        // The wait below needs refresh and the For You feed both finished and all three lists
        // filled, because they fill at different times.
        vm.viewModelScope.launch { BrowseTabLoader(vm).load() }
        await("home") {
            !vm.isRefreshing.value && !vm.forYouLoading.value && vm.newReleases.value.isNotEmpty() &&
                vm.trendingDramas.value.isNotEmpty() && vm.allDramas.value.isNotEmpty()
        }
        // Trending holds all five dramas in exactly this order, while New Releases holds only two
        // of them.
        assertEquals(listOf("41000104", "41000101", "41000102", "41000103", "41000105"), ids(vm.trendingDramas.value))
        assertEquals(listOf("41000104", "41000102"), ids(vm.newReleases.value))
        // The "New" tab sorts newest first.
        assertEquals("41000104", vm.allDramas.value.first().bookId)
        assertEquals(5, vm.forYouDramas.value.size)
        // The feed's next page is empty, which ends it and keeps what is shown.
        vm.refreshFeatured(false)
        await("feed end") { vm.forYouEndReached && !vm.forYouLoading.value }
        assertEquals(5, vm.forYouDramas.value.size)
        // No await follows, so the banner assertions rely on selectProvider with true setting the
        // banners before it returns.
        vm.selectProvider(DramaProvider.RUSH_DRAMA, true)
        assertEquals(5, vm.banners.value.size)
        assertTrue(vm.banners.value.all { it.hasMediaCard })
        // A card's preview URL comes from the loaded lists, or from the network when asked again.
        vm.ensureReserveVideoPath("41000101")
        // This is checked without waiting, so ensureReserveVideoPath must fill the path from the
        // lists already loaded.
        assertEquals(server.streamUrl("41000101", 1), vm.reserveVideoPaths.value["41000101"])
        vm.reloadPlayUrl("41000101")
        // The wait also needs pendingReserveIds drained, so the value read next is the network's
        // final answer. It must match the one taken from the lists.
        await("preview") { vm.pendingReserveIds.isEmpty() && vm.reserveVideoPaths.value["41000101"] != null }
        assertEquals(server.streamUrl("41000101", 1), vm.reserveVideoPaths.value["41000101"])
    }

    @Test
    fun browseTabsTopicsAndFiltersWithLoadMore() {
        vm.refresh()
        // Waits for everything the start loads: the five tab labels in order, the New Drama topic
        // selected, both loading flags down, and a years filter chosen.
        await("channels") {
            vm.browseTabs.value.map { it.label } == listOf("Popular", "Fantasy", "Rankings", "New", "Categories") &&
                vm.selectedRankingTopic.value.name == "New Drama" && !vm.isLoadingMore.value && !vm.isLoading.value &&
                "years" in vm.selectedFilters.value
        }
        // The start's RISING load may still have been running when the topic changed: the Rankings
        // tab asks for the selected topic again when it is chosen (BrowseTabSelectAction).
        vm.loadRankingTopic(vm.selectedRankingTopic.value, true)
        await("ranking") { vm.rankingsData.value["20579"] != null && !vm.isLoading.value }
        assertEquals(listOf("41000104", "41000102"), ids(vm.rankingsData.value["20579"]))
        // The filter groups come in this order, and years starts at All.
        assertEquals(listOf("theme", "years", "sort"), vm.categoryFilterGroups.value.map { it.key })
        assertEquals("All", vm.selectedFilters.value["years"])
        // The first browse tab is Popular, per the label order checked above.
        val tab = vm.browseTabs.value.first()
        // true starts the tab over. The false call below asks for its next page, which adds
        // nothing, so tabHasMore turns false and the size stays 3.
        vm.loadBrowseTab(tab, true)
        await("tab") { vm.tabDramas.value[tab] != null && !vm.isLoading.value }
        assertEquals(listOf("41000101", "41000102", "41000105"), ids(vm.tabDramas.value[tab]))
        vm.loadBrowseTab(tab, false)
        await("tab end") { vm.tabHasMore[tab] == false && !vm.isLoadingMore.value }
        assertEquals(3, vm.tabDramas.value[tab]!!.size)
        // The genre feed pages the screen endpoint by genre.
        vm.searchDramas("Fantasy", true)
        await("genre") { vm.filteredDramas.value.isNotEmpty() && !vm.categoryLoading.value }
        assertEquals(setOf("41000103", "41000104"), ids(vm.filteredDramas.value).toSet())
        // An empty query clears the feed at once, with no await.
        vm.searchDramas("", true)
        assertTrue(vm.filteredDramas.value.isEmpty())
    }

    @Test
    fun searchWithLoadMoreAndClearThenWithinAProvider() {
        // true starts a new search. The false call below asks for the next page, which adds
        // nothing and sets searchEndReached, leaving the two results.
        vm.search("romance", true)
        await("search") { !vm.searchLoading.value && vm.searchResults.value.isNotEmpty() }
        assertEquals(setOf("41000101", "41000104"), ids(vm.searchResults.value).toSet())
        vm.search("romance", false)
        await("search end") { vm.searchEndReached && !vm.searchLoadingMore.value }
        assertEquals(2, vm.searchResults.value.size)
        // An empty query clears the results synchronously.
        vm.search("", true)
        assertTrue(vm.searchResults.value.isEmpty())

        // The default provider is DramaBox, a Narto sub-provider.
        vm.searchProvider("dragon", "dramabox", true)
        await("provider search") { !vm.providerSearchLoading.value && vm.providerSearchResults.value.isNotEmpty() }
        // A provider result's bookId carries the sub-provider prefix and its import path, so it
        // differs from the plain Rush id.
        assertEquals(listOf("dramabox:import/dramabox/41000104"), ids(vm.providerSearchResults.value))
        vm.searchProvider("", "dramabox", true)
        assertTrue(vm.providerSearchResults.value.isEmpty())
    }

    @Test
    fun detailWithEpisodesAndRelatedDramas() {
        vm.loadDrama("41000103")
        await("detail") { vm.loadingBookId == null && vm.recommendations.value.isNotEmpty() }
        assertEquals("Midnight Sword", vm.selectedDrama.value?.bookName)
        assertEquals(listOf(1, 2, 3, 4), vm.episodes.value.map { it.chapterIndex })
        // Index 1 holds chapter 2, so its videoPath is the server's stream for number 2.
        assertEquals(server.streamUrl("41000103", 2), vm.episodes.value[1].videoPath)
        assertEquals(listOf("41000104"), ids(vm.recommendations.value))
        assertFalse(vm.detailLoading.value || vm.episodesLoading.value)
        // A link's id is checked, and a title alone finds its drama.
        assertEquals("41000103", runBlocking { vm.resolveBookId("41000103", null) })
        assertEquals("41000104", runBlocking { vm.resolveBookId(null, "My Boss Is a Dragon") })
    }

    @Test
    fun switchingProviderLoadsItsCatalogue() {
        vm.selectProvider(DramaProvider.KALOS_TV, true)
        await("kalos") { vm.kalosDramas.value.isNotEmpty() && !vm.channelLoadingState.value }
        assertEquals(listOf("1", "2", "4063", "8063", "foryou"), vm.kalosTvChannels.value.map { it.id })
        // Every KalosTV id carries the "kalostv:" prefix, which keeps it apart from Rush ids that
        // share the same number.
        assertTrue(ids(vm.kalosDramas.value).all { it!!.startsWith("kalostv:") })
        // A ranking channel loads its first sub-tab.
        vm.loadKalosTvChannel(vm.kalosTvChannels.value[2], reset = true, forceRefresh = true)
        await("kalos rankings") { vm.kalosTvSubTab.value != null && !vm.channelLoadingState.value }
        assertEquals(listOf("kalostv:41000104", "kalostv:41000102"), ids(vm.kalosDramas.value))

        vm.selectProvider(DramaProvider.FLARE_FLOW, true)
        await("flareflow") { vm.flareFlowDramas.value.isNotEmpty() && !vm.channelLoadingState.value }
        assertEquals(listOf("home", "popular", "ranking"), vm.flareFlowChannels.value.map { it.id })

        vm.selectProvider(DramaProvider.NARTO_DRAMA, true)
        await("narto") { vm.nartoDramas.value.isNotEmpty() && !vm.channelLoadingState.value }
        assertEquals(listOf("Popular", "Fantasy"), vm.nartoSections.value.map { it.label })
        // Narto ids are "narto:slug/" followed by the drama's slug.
        assertTrue(ids(vm.nartoDramas.value).all { it!!.startsWith("narto:slug/") })
    }

    @Test
    fun episodeUrlsArePrefetchedForEachProvider() {
        // Waits until the four episodes belong to bookId, so each prefetch below runs against that
        // drama's list and not the one opened before.
        fun open(bookId: String) {
            vm.loadDrama(bookId)
            await("episodes of $bookId") { vm.loadingBookId == null && vm.episodesBookId.value == bookId && vm.episodes.value.size == 4 }
        }
        fun prefetched(what: String, check: () -> Boolean) = await(what, check)

        open("41000103")
        // An episode whose URL has gone is fetched again.
        vm.episodes.value = vm.episodes.value.mapIndexed { i, e -> if (i == 1) e.copy(videoPath = null, cdnList = emptyList()) else e }
        vm.prefetchRushDramaEpisode("41000103", 1, false)
        // Also waiting for rushDramaRequestKeys to empty keeps the next open from starting while
        // this fetch is still running.
        prefetched("rush") { vm.episodes.value[1].videoPath == server.streamUrl("41000103", 2) && vm.rushDramaRequestKeys.isEmpty() }

        open("kalostv:41000103")
        vm.prefetchKalosTvEpisode("kalostv:41000103", 1, false)
        prefetched("kalos") { vm.episodes.value[1].videoPath == server.streamUrl("41000103", 2) }
        // KalosTV fills the subtitle link for the same episode alongside its video URL.
        assertEquals("${server.root}/media/41000103/2/sub.vtt", vm.episodes.value[1].subtitleSrt)

        open("flareflow:41000103")
        vm.prefetchFlareFlowEpisode("flareflow:41000103", 1, true)
        prefetched("flareflow") { vm.episodes.value[1].videoPath == "${server.root}/flareflow/video/41000103/2/720.m3u8" }

        open("narto:slug/midnight-sword")
        vm.prefetchNartoEpisode("narto:slug/midnight-sword", 1, false)
        prefetched("narto") {
            // subtitleRequestKeys must be empty as well, so the subtitle fetch has finished before
            // subtitleSrt is read.
            vm.episodes.value[1].videoPath == "${server.root}/narto-edge/e/m/41000103/2/720.m3u8" && vm.subtitleRequestKeys.isEmpty()
        }
        // Narto stores the subtitle text itself, beginning with the WebVTT header, not a link to
        // it.
        assertTrue(vm.episodes.value[1].subtitleSrt!!.startsWith("WEBVTT"))

        // CdReader: the episode list as its detail gives it, with the second episode unsigned.
        val detail = runBlocking { MoboReelsClient.api.getDetailAndEpisodes("41000103") }
        vm.episodesBookId.value = "moboreels:41000103"
        vm.episodes.value = detail.episodes.orEmpty().map(MoboReelsMapper::toEpisode)
        vm.prefetchCdReaderEpisode("moboreels:41000103", 1, false)
        // isSignedPlayUrl turns true only once the prefetch has replaced the unsigned URL.
        prefetched("cdreader") { CdReaderMapper.isSignedPlayUrl(vm.episodes.value[1].videoPath) }
        // The signed URL still starts with the number-2 stream path; only the signing text follows
        // it.
        assertTrue(vm.episodes.value[1].videoPath!!.startsWith(server.streamUrl("41000103", 2, 720)))
    }

    @Test
    fun favouritesAndContinueWatching() {
        val drama = Drama(bookId = "41000101", bookName = "Love in the Rain", cover = server.coverUrl("41000101"))
        // The first toggle adds the drama, returns true and sets isFavorite.
        assertTrue(vm.toggleFavorite(drama))
        assertEquals(listOf("41000101"), vm.favorites.value.map { it.bookId })
        assertTrue(vm.isFavorite.value)

        vm.markEpisodeStarted("41000101", 2)
        // markEpisodeStarted records episode 2, and saveProgress with a null episode keeps that
        // index while storing 42000 ms. The single entry is therefore (41000101, 2, 42000).
        vm.saveProgress("41000101", drama, null, 42_000)
        val progress = vm.continueWatching.value.single()
        assertEquals(Triple("41000101", 2, 42_000L), Triple(progress.bookId, progress.episodeIndex, progress.positionMs))
        // Finishing a drama drops it from continue watching, so the list becomes empty.
        vm.markFinished("41000101", drama)
        assertTrue(vm.continueWatching.value.isEmpty())

        vm.removeFavorite("41000101")
        assertTrue(vm.favorites.value.isEmpty())
        assertFalse(vm.isFavorite.value)
    }

    @Test
    fun aFullChannelPageWithARowLackingAnIdPagesOnAndItsNextPageGoesAfterIt() {
        val flareFlow = server.backends.getValue("/flareflow/")
        // 30 rows: the first page takes 27, one of them without an id; the second the last 3.
        val rows = jsonArray((0 until 30).map { i -> JsonObject().apply { if (i != 3) addProperty("id", "row$i") } })
        // Only list/home is replaced; every other path is answered by the saved backend.
        server.backends["/flareflow/"] = Backend { call ->
            if (call.path != "list/home") flareFlow.handle(call)
            else Reply.json(JsonObject().apply { addProperty("code", 200); add("data", rows) })
        }
        try {
            vm.selectProvider(DramaProvider.FLARE_FLOW, true)
            // A full page of 27 less the row without an id gives 26. Because the page came back
            // full, flareFlowEndReached stays false even though a row was dropped.
            await("page 1") { vm.flareFlowDramas.value.size == 26 && !vm.channelLoadingState.value }
            assertFalse(vm.flareFlowEndReached)
            vm.loadFlareFlowChannel(reset = false)
            // Page 2 adds the last three rows after page 1, 26 + 3 = 29, and the channel is then
            // at its end.
            await("page 2") { vm.flareFlowDramas.value.size == 29 && !vm.channelLoadingMoreState.value }
            assertEquals((0 until 30).filter { it != 3 }.map { "flareflow:row$it" }, ids(vm.flareFlowDramas.value))
            assertTrue(vm.flareFlowEndReached)
        } finally {
            // Restored whatever the outcome, so later tests get the normal FlareFlow replies.
            server.backends["/flareflow/"] = flareFlow
        }
    }

    @Test
    fun aNartoSlugResolvedAfterASwitchIsNotCachedForTheDramaNowOpen() {
        val narto = server.backends.getValue("/narto/")
        // The latch holds the import request on a server thread until the second drama is open.
        val release = CountDownLatch(1)
        // The first drama's import redirect answers only once the second drama is open.
        server.backends["/narto/"] = Backend { call ->
            if (call.path == "search/import") release.await(15, TimeUnit.SECONDS)
            narto.handle(call)
        }
        try {
            val first = "flixstream:import/flixstream/41000105"
            // A one-episode list is set by hand for the first drama, so prefetch index 0 has an
            // episode to fill.
            vm.episodesBookId.value = first
            vm.episodes.value = listOf(Episode(chapterIndex = 1))
            vm.prefetchNartoEpisode(first, 0, true)
            // Idling once lets the prefetch start and block on the import call before the switch.
            shadowOf(Looper.getMainLooper()).idle()
            vm.loadDrama("narto:slug/midnight-sword")
            await("second drama") { vm.loadingBookId == null && vm.episodes.value.size == 4 && vm.currentSlug == "midnight-sword" }
            // The first drama's import finishes only now, after currentSlug already belongs to
            // midnight-sword.
            release.countDown()
            await("first drama's episode") { vm.subtitleRequestKeys.isEmpty() }
            // The late result must leave the open drama's slug unchanged.
            assertEquals("midnight-sword", vm.currentSlug)
        } finally {
            // Counting down again does nothing if the latch is already at zero. It frees the
            // server thread when an assertion failed before the release.
            release.countDown()
            server.backends["/narto/"] = narto
        }
    }
}

package app.drama

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.t_2
import com.tellato.freereels.data.BrowseTab
import com.tellato.freereels.data.CdReaderMapper
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.FlareFlowChannel
import com.tellato.freereels.data.KalosTvChannel
import com.tellato.freereels.data.KalosTvSubTab
import com.tellato.freereels.data.LibraryStore
import com.tellato.freereels.data.NartoSubProvider
import com.tellato.freereels.data.RankingTopic
import com.tellato.freereels.data.RetrofitClient
import mapper.MapperHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DramaViewModel(application: Application) : AndroidViewModel(application) {
    private var loadJob: Job? = null
    private var channelJob: Job? = null
    private var featuredJob: Job? = null
    private var channelJob2: Job? = null
    private var kalosTvRequestId = 0
    private var flareFlowRequestId = 0
    private val mapperHolder: MapperHolder
    private val selectedNartoSubProvider = MutableStateFlow<NartoSubProvider?>(null)

    private val pendingIds = mutableSetOf<String>()
    private val loadedIds = mutableSetOf<String>()

    fun currentProviderKey(): String {
        return DramaProvider.effectiveNartoSubProviderKey(
            dramaProviderState.value,
            selectedNartoSubProvider.value?.id
        )
    }

    fun requireApplication(): Application {
        return getApplication<Application>()
    }

    fun resolveFilter(chip: String): String {
        val filters = favoritesFlow.value.orEmpty()
        // Returns an empty string for a missing chip, a blank value, or "All" in any letter case.
        return filters[chip]
            ?.takeIf { it.isNotBlank() && !it.equals("All", ignoreCase = true) }
            .orEmpty()
    }

    fun seedEpisodes(drama: Drama?) {
        val count = drama?.chapterCount?.takeIf { it > 0 } ?: return
        // An existing episode list is never overwritten by placeholders.
        if (bookmarkedIds.value.orEmpty().isNotEmpty()) return
        // Placeholder episodes numbered from 1 until the real list arrives.
        bookmarkedIds.value = List(count) { i ->
            Episode(chapterIndex = i + 1, label = "Episode ${i + 1}")
        }
    }

    suspend fun fetchEpisodes(
        browseId: String,
        partition: String,
        sub: String
    ): t_2 {
        // 1. Hot channel listing.
        val byChannel = RetrofitClient.api.getHotChannel(browseId, partition)
        // The screen-filter call is made only when the hot channel returns no parsed dramas and
        // sub is not blank; otherwise the empty hot result is returned.
        if (parseDramaArray(byChannel).isNotEmpty()) return byChannel

        // 2. Screen filter fallback when a sub filter is given.
        if (sub.isBlank()) return byChannel
        return RetrofitClient.api.getPlayletScreen(partition, sub = sub)
    }

    fun updateFavoriteState(bookId: String) {
        favoriteState.value = LibraryStore.isFavorite(requireApplication(), bookId)
    }

    fun prefetchMoboReelsEpisode(bookId: String, index: Int, force: Boolean) {
        val provider = DramaProvider.fromBookId(bookId)
        // mapperHolder is used only for MOBO_REELS book ids; any other provider returns here.
        val holder = mapperHolder.takeIf { provider == DramaProvider.MOBO_REELS } ?: return
        val episode = bookmarkedIds.value.orEmpty().getOrNull(index) ?: return
        val videoPath = episode.videoPath
        // Only an already signed play URL is skipped. An unsigned path is fetched again, and force
        // always refetches.
        val alreadySigned = !force && CdReaderMapper.isSignedPlayUrl(videoPath)
        if (alreadySigned) {
            return
        }
        val dramaId = DramaProvider.rawId(bookId) ?: return
        val chapterIndex = episode.chapterIndex ?: return
        viewModelScope.launch {
            loadMoboReelsEpisode(holder, dramaId, chapterIndex, index)
        }
    }

    fun prefetchFlareFlowEpisode(bookId: String, index: Int, force: Boolean) {
        if (DramaProvider.fromBookId(bookId) != DramaProvider.FLARE_FLOW) return
        val episode = bookmarkedIds.value.orEmpty().getOrNull(index) ?: return
        val urlExpired = !force && !episode.videoPath.isNullOrBlank()
        if (urlExpired) {
            return
        }
        val dramaId = DramaProvider.rawId(bookId) ?: return
        val chapterIndex = episode.chapterIndex ?: return
        viewModelScope.launch {
            loadFlareFlowEpisode(dramaId, chapterIndex, index)
        }
    }

    fun prefetchKalosTvEpisode(bookId: String, index: Int, force: Boolean) {
        if (DramaProvider.fromBookId(bookId) != DramaProvider.KALOS_TV) return
        val episode = bookmarkedIds.value.orEmpty().getOrNull(index) ?: return
        val urlExpired = !force && !episode.videoPath.isNullOrBlank()
        if (urlExpired) {
            return
        }
        val rawId = DramaProvider.rawId(bookId) ?: return
        // KalosTv loads by chapterId, not chapterIndex, so an episode without one is never
        // fetched.
        val titleId = episode.chapterId ?: return
        viewModelScope.launch {
            loadKalosTvEpisode(rawId, titleId, index)
        }
    }

    fun prefetchNartoEpisode(bookId: String, index: Int, force: Boolean) {
        if (!DramaProvider.isNartoBookId(bookId)) return
        val episode = bookmarkedIds.value.orEmpty().getOrNull(index) ?: return
        val subtitleMissing = episode.subtitleSrt.isNullOrBlank()
        // Narto refetches when the subtitle is missing, even if a video path is already present.
        val urlExpired = !force && !episode.videoPath.isNullOrBlank() && !subtitleMissing
        if (urlExpired) {
            return
        }
        val dramaId = DramaProvider.rawId(bookId) ?: return
        val chapterIndex = episode.chapterIndex ?: return
        // Skips episodes already being fetched.
        val cacheKey = "$bookId:$index"
        // add returns false when the key is already held, so a second prefetch for the same book
        // and index, such as "abc:3", does nothing until the key leaves the set.
        if (!pendingIds.add(cacheKey)) return
        viewModelScope.launch {
            loadNartoEpisode(dramaId, chapterIndex, subtitleMissing, episode, index, cacheKey)
        }
    }

    fun prefetchRushDramaEpisode(bookId: String, index: Int, forceLoad: Boolean) {
        if (DramaProvider.fromBookId(bookId) != DramaProvider.RUSH_DRAMA) return
        val episode = bookmarkedIds.value.orEmpty().getOrNull(index) ?: return
        val urlPresent = !forceLoad && hasPlayableUrl(episode, bookId)
        if (urlPresent) return
        val dramaId = DramaProvider.rawId(bookId) ?: return
        // Skips episodes already being fetched.
        val cacheKey = "${bookId}:$index"
        // Same duplicate guard as Narto, but keyed in loadedIds.
        if (!loadedIds.add(cacheKey)) return
        viewModelScope.launch {
            loadRushDramaEpisode(dramaId, episode, index, cacheKey, bookId)
        }
    }

    fun loadBrowseTab(tab: BrowseTab, forceRefresh: Boolean) {
        // Channel type 3 loads the current banner ranking topic instead of the tab itself.
        if (tab.channelType == 3) {
            loadRankingTopic(banner.value, forceRefresh)
            return
        }
        val cached = filterCache[tab] == true
        // The loading check comes before the cache check, so even forceRefresh is ignored while a
        // browse load is running.
        if (browseLoadingState.value == true) return
        if (cached && !forceRefresh) return
        if (!forceRefresh && channelJob?.isActive == true) return
        // Reached on forceRefresh or when the job is idle; a forced refresh replaces the job still
        // in flight.
        channelJob?.cancel()
        channelJob = viewModelScope.launch {
            fetchBrowseTab(forceRefresh, tab)
        }
    }

    fun loadFlareFlowChannel(
        channel: FlareFlowChannel,
        reset: Boolean,
        forceRefresh: Boolean
    ) {
        // A reset cancels the running channel job and goes ahead during loading when forceRefresh
        // is set. A next-page request never cancels and is dropped while anything is loading.
        if (reset) {
            if (channelLoadingState.value == true && !forceRefresh) return
            channelJob2?.cancel()
        } else {
            if (flareFlowExhausted || adFlow.value == true) return
            if (channelLoadingState.value == true) return
            if (channelJob2?.isActive == true) return
        }
        // A reset starts a new request generation.
        val requestId = if (reset) ++flareFlowRequestId else flareFlowRequestId
        channelJob2 = viewModelScope.launch {
            fetchFlareFlowChannel(reset, channel, requestId)
        }
    }

    fun refreshFeatured(force: Boolean) {
        if (chapterList.value == true) return
        if (isLoadingMore && !force) return
        if (!force && featuredJob?.isActive == true) return
        featuredJob?.cancel()
        featuredJob = viewModelScope.launch {
            fetchFeatured(force)
        }
    }

    fun searchDramas(query: String, forceRefresh: Boolean) {
        val trimmed = query.trim()
        if (trimmed.isBlank()) return
        // forceRefresh skips the busy guards and cancels the search already in flight.
        if (!forceRefresh) {
            if (isRefreshing) return
            if (loadState.value == true) return
            if (loadJob?.isActive == true) return
        }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            fetchSearchResults(trimmed, forceRefresh)
        }
    }

    fun loadKalosTvChannel(
        channel: KalosTvChannel,
        subTab: KalosTvSubTab,
        reset: Boolean,
        forceRefresh: Boolean
    ) {
        if (reset) {
            if (channelLoadingState.value == true && !forceRefresh) return
            channelJob2?.cancel()
        } else {
            // Paging stops once isInitialized is set; a reset ignores it.
            if (isInitialized) return
            if (adFlow.value == true) return
            if (channelLoadingState.value == true) return
            if (channelJob2?.isActive == true) return
        }
        // A reset starts a new request generation.
        val requestId = if (reset) ++kalosTvRequestId else kalosTvRequestId
        channelJob2 = viewModelScope.launch {
            fetchKalosTvChannel(reset, channel, subTab, requestId)
        }
    }

    fun loadRankingTopic(topic: RankingTopic, forceRefresh: Boolean) {
        val cached = bookCache[topic.id] == true
        if (browseLoadingState.value == true) return
        if (cached && !forceRefresh) return
        if (!forceRefresh && channelJob?.isActive == true) return
        channelJob?.cancel()
        channelJob = viewModelScope.launch {
            fetchRankingTopic(forceRefresh, topic)
        }
    }
}

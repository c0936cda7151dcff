/*
 * Holds the state of every drama screen as StateFlows and runs each network load in
 * viewModelScope, parsing loosely shaped JSON payloads into Drama and Episode models. A parse step
 * unwraps single-element arrays, searches breadth-first for the first usable item list, maps items
 * through the shared gson instance and fills missing fields from alternative raw keys. Book ids
 * carry their provider, so loadDrama and the prefetch methods route each id to the loader of that
 * provider. Each kind of load keeps its Job in a field: a reset cancels the previous job, and a
 * paging call returns while a load runs or once the end flag is set. The chapterCounts map is
 * filled by every parser and applied to lists later, and episodesBookId decides whether a finished
 * recommendations load may still publish.
 */
package app.drama

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.provider.ProviderRepository
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.tellato.freereels.data.BrowseTab
import com.tellato.freereels.data.CategoryFilterGroup
import com.tellato.freereels.data.CdReaderChannel
import com.tellato.freereels.data.CdReaderMapper
import com.tellato.freereels.data.CdnInfo
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaBadge
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.DramaProviderComparator
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.EpisodeUrlResolver
import com.tellato.freereels.data.FavoriteDrama
import com.tellato.freereels.data.FlareFlowChannel
import com.tellato.freereels.data.FlareFlowSession
import com.tellato.freereels.data.IDramaClient
import com.tellato.freereels.data.IDramaMapper
import com.tellato.freereels.data.KalosTvChannel
import com.tellato.freereels.data.KalosTvClient
import com.tellato.freereels.data.KalosTvSession
import com.tellato.freereels.data.KalosTvSubTab
import com.tellato.freereels.data.LibraryStore
import com.tellato.freereels.data.MoboReelsClient
import com.tellato.freereels.data.MoboReelsMapper
import com.tellato.freereels.data.NartoSection
import com.tellato.freereels.data.NartoSubProvider
import com.tellato.freereels.data.RankingTopic
import com.tellato.freereels.data.RetrofitClient
import com.tellato.freereels.data.RushDramaCrypto
import com.tellato.freereels.data.VideoPath
import com.tellato.freereels.data.WatchProgress
import com.tellato.freereels.data.isUsablePosterUrl
import com.tellato.freereels.data.parseVideoHeight
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import java.util.ArrayDeque
import java.util.Locale
import java.util.regex.Pattern

/**
 * Screen state that only this class changes is a private MutableStateFlow exposed as a read-only
 * StateFlow; state that the loader jobs of this package also write is a public MutableStateFlow.
 * Collectors always get the latest value.
 */
class DramaViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * Canonical genre spellings; loadCategoryDramas and loadDramas look a label up here
         * case-insensitively and send the spelling found, so "ceo" goes out as "CEO".
         */
        val GENRES = listOf(
            "Fantasy", "Romance", "Urban", "CEO", "Revenge", "Werewolf",
            "Sweet", "Action", "History", "Comedy", "Suspense", "War", "School", "Period", "Rebirth", "Counterattack"
        )
    }

    /**
     * The single Gson used by parseDrama, parseDramaItem and parseEpisodeArray, so the two
     * registered adapters apply to every String and DramaBadge field that those parsers read.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(String::class.java, JsonFieldAdapter(0))
        .registerTypeAdapter(DramaBadge::class.java, JsonFieldAdapter(1))
        .create()
    private var homeJob: Job? = null
    @Volatile private var rankingCursor: String? = null
    private var rankingJob: Job? = null
    private val dramaDetailsCache = LinkedHashMap<String, Drama>()

    // Limits how many requests run at the same time.
    val requestLimiter = Semaphore(4)

    /**
     * Filled by selectProvider for RushDrama with up to 18 media cards from allDramas and
     * trendingDramas, and only when it is empty or a refresh is asked for.
     */
    private val _banners = MutableStateFlow<List<Drama>>(emptyList())
    val banners: MutableStateFlow<List<Drama>> = _banners
    /**
     * Set once in init from loadNewDramas, on the IO dispatcher; a failed request leaves it empty.
     */
    private val _newReleases = MutableStateFlow<List<Drama>>(emptyList())
    val newReleases: StateFlow<List<Drama>> = _newReleases
    /**
     * Starts with BrowseTab.FALLBACK, so tabs show before any tab list has loaded.
     */
    val browseTabs = MutableStateFlow<List<BrowseTab>>(BrowseTab.FALLBACK)
    /**
     * Each tab's loaded dramas; loadTabChapters replaces a single entry, and searchCachedDramas
     * and loadDramas read all entries flattened into one list.
     */
    val tabDramas = MutableStateFlow<Map<BrowseTab, List<Drama>>>(emptyMap())
    /**
     * Starts with the fallback topics; loadRankingTopics replaces them with the server's list,
     * with the preferred names first.
     */
    private val _rankingTopics = MutableStateFlow<List<RankingTopic>>(RankingTopic.FALLBACK)
    val rankingTopics: StateFlow<List<RankingTopic>> = _rankingTopics
    /**
     * The collector in init loads whichever topic is set here. A StateFlow emits only when the
     * value changes, so selecting the topic already selected does not load it again.
     */
    private val _selectedRankingTopic = MutableStateFlow<RankingTopic>(RankingTopic.RISING)
    val selectedRankingTopic: StateFlow<RankingTopic> = _selectedRankingTopic
    val rankingsData = MutableStateFlow<Map<String, List<Drama>>>(emptyMap())
    private val _categoryFilterGroups = MutableStateFlow<List<CategoryFilterGroup>>(CategoryFilterGroup.FALLBACK)
    val categoryFilterGroups: StateFlow<List<CategoryFilterGroup>> = _categoryFilterGroups

    // Every filter group starts with "All" selected.
    private val _selectedFilters = MutableStateFlow<Map<String, String>>(
        CategoryFilterGroup.FALLBACK.associate { group -> group.key to "All" }
    )
    val selectedFilters: StateFlow<Map<String, String>> = _selectedFilters
    val categoryLoading = MutableStateFlow(false)
    /**
     * Reset to 1 by the collector in init on every emission of selectedFilters, including the
     * first one.
     */
    var categoryPage = 1
    private var browsePage = 1
    val categoryLoadingMore = MutableStateFlow(false)
    val categoryEndReached = MutableStateFlow(false)
    /**
     * Pages per browse tab; a false in tabHasMore makes loadBrowseTab return for that tab unless
     * it is forced.
     */
    val tabPages = LinkedHashMap<BrowseTab, Int>()
    val tabHasMore = LinkedHashMap<BrowseTab, Boolean>()
    private val tabDramaCache = LinkedHashMap<String, List<Drama>>()
    private val tabJobs = LinkedHashMap<String, Job>()
    private var tabLoading = false
    private var tabEndReached = false
    private var tabJob: Job? = null
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery
    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching
    private val _searchEmpty = MutableStateFlow(false)
    val searchEmpty: StateFlow<Boolean> = _searchEmpty
    val detailLoading = MutableStateFlow(false)
    val recommendations = MutableStateFlow<List<Drama>>(emptyList())
    val episodesLoading = MutableStateFlow(false)
    private val _unlocking = MutableStateFlow(false)
    val unlocking: StateFlow<Boolean> = _unlocking
    private var lastSearchResults: List<Drama> = emptyList()
    private val _searchError = MutableStateFlow<String?>(null)
    private val _watchHistory = MutableStateFlow<List<Drama>>(emptyList())
    val watchHistory: StateFlow<List<Drama>> = _watchHistory
    private val _libraryLoading = MutableStateFlow(false)
    val libraryLoading: StateFlow<Boolean> = _libraryLoading
    val forYouLoading = MutableStateFlow(false)
    private val _forYouLoadingMore = MutableStateFlow(false)
    val forYouLoadingMore: StateFlow<Boolean> = _forYouLoadingMore
    private var forYouJob: Job? = null
    var forYouPage = 1
    var forYouEndReached = false
    private var forYouCursor = ""
    /**
     * Defaults to DRAMABOX. The collector in init resets feedPage on each change, and getPageSize
     * and loadCdReaderChannel read the current value when they run.
     */
    private val _selectedProvider = MutableStateFlow(DramaProvider.DRAMABOX)
    val selectedProvider: StateFlow<DramaProvider> = _selectedProvider
    private val _providerDramas = MutableStateFlow<List<Drama>>(emptyList())
    val providerDramas: StateFlow<List<Drama>> = _providerDramas
    private val _providerError = MutableStateFlow<String?>(null)
    val providerError: StateFlow<String?> = _providerError
    private val _providerEpisodes = MutableStateFlow<List<Episode>>(emptyList())
    val providerEpisodes: StateFlow<List<Episode>> = _providerEpisodes
    private val _providerDrama = MutableStateFlow<Drama?>(null)
    val providerDrama: StateFlow<Drama?> = _providerDrama
    private val _providerGenres = MutableStateFlow<List<String>>(emptyList())
    val providerGenres: StateFlow<List<String>> = _providerGenres
    private val _selectedProviderGenre = MutableStateFlow<String?>(null)
    val selectedProviderGenre: StateFlow<String?> = _selectedProviderGenre
    private val _providerGenreDramas = MutableStateFlow<List<Drama>>(emptyList())
    val providerGenreDramas: StateFlow<List<Drama>> = _providerGenreDramas
    /**
     * Binds the MoboReels api to its mapping functions. loadDrama, prefetchCdReaderEpisode and
     * loadCdReaderChannel choose between this and iDramaRepository by provider.
     */
    private val moboReelsRepository = ProviderRepository(
        DramaProvider.MOBO_REELS,
        MoboReelsClient.api,
        MoboReelsMapper::toDrama,
        MoboReelsMapper::toEpisode
    )
    private val iDramaRepository = ProviderRepository(
        DramaProvider.IDRAMA,
        IDramaClient.api,
        IDramaMapper::toDrama,
        IDramaMapper::toEpisode
    )
    private val _moboReelsDramas = MutableStateFlow<List<Drama>>(emptyList())
    // The catalogue of the CdReader provider chosen in Sources (MoboReels or IDrama): its channels,
    // the channel shown and that channel's dramas.
    val moboReelsDramas: StateFlow<List<Drama>> = _moboReelsDramas
    val cdReaderChannels = MutableStateFlow<List<CdReaderChannel>>(emptyList())
    val cdReaderChannel = MutableStateFlow<CdReaderChannel?>(null)
    private val _moboReelsLoading = MutableStateFlow(false)
    val moboReelsLoading: StateFlow<Boolean> = _moboReelsLoading
    private val _moboReelsLoadingMore = MutableStateFlow(false)
    val moboReelsLoadingMore: StateFlow<Boolean> = _moboReelsLoadingMore
    private val _moboReelsError = MutableStateFlow<String?>(null)
    val moboReelsError: StateFlow<String?> = _moboReelsError
    /**
     * The CdReader paging state: loadCdReaderChannel resets the page to 1 on a reset and moves it
     * forward only after a full page of moboReelsPageSize items.
     */
    private var moboReelsJob: Job? = null
    private var moboReelsPage = 1
    private var moboReelsEndReached = false
    private var moboReelsTotal = 0
    private val moboReelsPageSize = 20
    /**
     * KalosTV paging; finishLoading sets kalosEndReached, and loadKalosTvChannel then refuses
     * further pages until a reset.
     */
    var kalosPage = 1
    var kalosEndReached = false
    private var kalosTotal = 0
    val kalosPageSize = 20
    private var kalosCursor: String? = null
    val kalosDramas = MutableStateFlow<List<Drama>>(emptyList())
    val kalosError = MutableStateFlow<String?>(null)
    val flareFlowDramas = MutableStateFlow<List<Drama>>(emptyList())
    val flareFlowError = MutableStateFlow<String?>(null)
    private val _flareFlowEpisodes = MutableStateFlow<List<Episode>>(emptyList())
    val flareFlowEpisodes: StateFlow<List<Episode>> = _flareFlowEpisodes
    var flareFlowPage = 1
    var flareFlowEndReached = false
    private var flareFlowTotal = 0
    private var flareFlowCursor: String? = null
    private val seenDramaIds = LinkedHashSet<String>()
    private val pendingDramaIds = LinkedHashSet<String>()
    private val _hasMoreFeed = MutableStateFlow(true)
    val hasMoreFeed: StateFlow<Boolean> = _hasMoreFeed
    private var feedJob: Job? = null
    private var feedPage = 1
    private var feedLoading = false
    private var preferredLanguage = ""
    private var feedCursor = ""
    private val episodeCache = LinkedHashMap<String, List<Episode>>()
    private val _downloads = MutableStateFlow<List<Drama>>(emptyList())
    val downloads: StateFlow<List<Drama>> = _downloads
    private val _isOffline = MutableStateFlow(false)
    val isOffline: StateFlow<Boolean> = _isOffline
    private val _showOnboarding = MutableStateFlow(false)
    val showOnboarding: StateFlow<Boolean> = _showOnboarding
    val isRefreshing = MutableStateFlow(false)

    private val topicCache = LinkedHashMap<String, List<Drama>>()
    private val loadedTopicIds = LinkedHashSet<String>()
    private val _topicDramas = MutableStateFlow<Map<String, List<Drama>>>(emptyMap())
    val topicDramas: StateFlow<Map<String, List<Drama>>> = _topicDramas
    /**
     * Maps a bookId to its episode count. parseDrama, parseDramaItem and applyChapterCounts write
     * positive counts here, so a count seen in any payload later fills lists whose items arrive
     * without one.
     */
    val chapterCounts = mutableMapOf<String, Int>()
    /**
     * getPageSize returns this for FlareFlow.
     */
    val pageLimit = 27
    private val defaultPageSize = 24
    private var refreshing = false
    /**
     * The one running detail load; every branch of loadDrama cancels it before launching the next.
     */
    var detailJob: Job? = null

    /**
     * Set by loadDrama just before it launches a detail load. Without force, loadDrama returns at
     * once while this equals the requested id, and clearLoadingBookId clears it only for that same
     * id.
     */
    @Volatile
    var loadingBookId: String? = null

    /**
     * The book whose episodes the episodes flow holds. loadDramas publishes only while this still
     * equals its book, and loadMore takes the open book from here.
     */
    val episodesBookId = MutableStateFlow<String?>(null)
    /**
     * May hold placeholders from seedEpisodes until the real list arrives; the prefetch methods
     * read their episode from it by index.
     */
    val episodes = MutableStateFlow<List<Episode>>(emptyList())

    val kalosTvChannel = MutableStateFlow<KalosTvChannel?>(null)
    val kalosTvSubTab = MutableStateFlow<KalosTvSubTab?>(null)
    val kalosTvTabs = MutableStateFlow<List<KalosTvSubTab>>(emptyList())

    val flareFlowChannel = MutableStateFlow<FlareFlowChannel?>(null)

    val channelLoadingMoreState = MutableStateFlow(false)
    val sectionError = MutableStateFlow<String?>(null)
    val nartoDramas = MutableStateFlow<List<Drama>>(emptyList())
    var sectionLoadFinished = false
    /**
     * sectionGeneration goes up by one on each reset in loadNartoSection, and the value is handed
     * to DramaSectionLoader with the job.
     */
    var sectionJob: Job? = null
    var sectionEndReached = false
    var sectionGeneration = 0

    var initialLoadDone = false

    @Volatile
    var cachedLanguage: String? = null
    var lastChannelId: String? = null

    val selectedTab = MutableStateFlow<BrowseTab?>(null)
    val isLoading = MutableStateFlow(false)
    val isLoadingMore = MutableStateFlow(false)
    val hasMore = MutableStateFlow(true)
    val errorMessage = MutableStateFlow<String?>(null)
    val forYouDramas = MutableStateFlow<List<Drama>>(emptyList())

    val filteredDramas = MutableStateFlow<List<Drama>>(emptyList())

    val searchResults = MutableStateFlow<List<Drama>>(emptyList())
    val searchFocused = MutableStateFlow(false)
    val currentStreams = MutableStateFlow<List<VideoPath>>(emptyList())
    val currentVideoIndex = MutableStateFlow(0)
    var forYouBuffer: List<Drama> = emptyList()
    var retryCount = 0
    val pageSize = 20
    val homeTab = MutableStateFlow("For You")
    val watchSearchQuery = MutableStateFlow("")
    val watchSuggestions = MutableStateFlow<List<Drama>?>(null)
    val showSuggestionsFallback = MutableStateFlow(false)
    private val selectedEpisode = MutableStateFlow(0)

    var searchJob: Job? = null
    var categoryJob: Job? = null
    var providerSearchJob: Job? = null
    var providerSearchEndReached: Boolean = false
    var searchEndReached: Boolean = false

    @Volatile
    var currentRequestTag: String = ""
    val trendingDramas: MutableStateFlow<List<Drama>> = MutableStateFlow(emptyList())
    val rankingLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val rankingDramas: MutableStateFlow<List<Drama>> = MutableStateFlow(emptyList())
    val rankingLoadingMore: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val rankingError: MutableStateFlow<String?> = MutableStateFlow(null)
    var searchPage: Int = 1
    val searchLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val searchLoadingMore: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * endReachedByKey holds a flag per ranking topic id; a true flag makes loadRankingTopic return
     * unless the call is forced.
     */
    val dramaCache: LinkedHashMap<String, List<Drama>> = LinkedHashMap()
    val pageByKey: LinkedHashMap<String, Int> = LinkedHashMap()
    val endReachedByKey: LinkedHashMap<String, Boolean> = LinkedHashMap()
    val searchSuggestions: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    val searchHistory: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    val selectedDrama: MutableStateFlow<Drama?> = MutableStateFlow(null)
    val isFavorite: MutableStateFlow<Boolean> = MutableStateFlow(false)
    // The Sources tab's providers, by name.
    val providers: MutableStateFlow<List<DramaProvider>> =
        MutableStateFlow(DramaProvider.entries.filter { DramaProvider.isSourceProviderEnabled(it) }.sortedWith(DramaProviderComparator()))
    val providerLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val providerLoadingMore: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var providerPage: Int = 1
    var providerCursor: String = ""
    val providerEndReached: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val nartoSubProviders: MutableStateFlow<List<NartoSubProvider>> = MutableStateFlow(emptyList())
    val providerSearchError: MutableStateFlow<String?> = MutableStateFlow(null)
    var nartoPage: Int = 1
    val nartoPageSize: Int = 24
    val selectedNartoSubProvider: MutableStateFlow<NartoSubProvider?> = MutableStateFlow(null)
    val nartoSections: MutableStateFlow<List<NartoSection>> = MutableStateFlow(emptyList())
    val selectedNartoSection: MutableStateFlow<NartoSection?> = MutableStateFlow(null)
    var providerSearchPage: Int = 1
    var providerSearchQuery: String = ""
    /**
     * Search text per search key; saveSearchQuery drops a key for a blank query, and
     * searchProvider drops it for an empty one.
     */
    val savedSearchQueries: LinkedHashMap<String, String> = LinkedHashMap()
    val providerSearchResults: MutableStateFlow<List<Drama>> = MutableStateFlow(emptyList())
    val providerSearchLoadingMore: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val providerSearchLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val providerSearchEmpty: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * loadBrowseTab and loadRankingTopic share channelJob, so starting either cancels a running
     * load of the other. The KalosTV and FlareFlow channel loaders share providerChannelJob in the
     * same way.
     */
    private var channelJob: Job? = null
    private var providerChannelJob: Job? = null
    /**
     * Incremented on each reset of the matching channel loader, and the new value is passed to the
     * job launched.
     */
    var kalosTvRequestId = 0
    var flareFlowRequestId = 0

    /**
     * Keys of the form "bookId:index". The Narto and RushDrama prefetches add a key before
     * launching and return when add reports that the key is already present, so one episode is not
     * fetched twice at the same time.
     */
    val subtitleRequestKeys = mutableSetOf<String>()
    val rushDramaRequestKeys = mutableSetOf<String>()

    val allDramas = MutableStateFlow<List<Drama>>(emptyList())
    val recentDramas = MutableStateFlow<List<Drama>>(emptyList())
    val channelDramas = MutableStateFlow<List<Drama>>(emptyList())
    val commentList = MutableStateFlow<List<Drama>>(emptyList())
    val genreList = MutableStateFlow<List<Drama>>(emptyList())

    val recommendationsLoading = MutableStateFlow<Boolean>(false)
    val channelLoadingState = MutableStateFlow<Boolean>(false)
    val retryState = MutableStateFlow<Boolean>(false)
    val recommendationsLoadingMore = MutableStateFlow<Boolean>(false)
    val cacheList = MutableStateFlow<List<Drama>>(emptyList())
    val followed = MutableStateFlow<Boolean?>(null)

    val dataSourceState = MutableStateFlow<Any?>(null)
    val pageCount2 = MutableStateFlow<Int>(0)

    val pageSize2 = MutableStateFlow<Int>(0)
    var flareFlowPlayId: String? = null
    val genreSelection = MutableStateFlow<String>("")

    private val channelCache = LinkedHashMap<String, List<Drama>>()

    /**
     * The page loadDramas asks for next: set to 1 by a first load and moved forward only when a
     * page gave results.
     */
    var recommendationsPage = 0
    private var pageLimit2 = 1

    private val hasMore2 = MutableStateFlow<Boolean>(false)
    private val isLoading2 = MutableStateFlow<Boolean>(false)

    /**
     * Set by loadDramas when a page gives nothing or fails; a prefetch returns at once while it is
     * true.
     */
    var endReached = false
    var recommendationGenres: List<String> = emptyList()

    // Per-user library: continue-watching history + favourites.
    val continueWatching = MutableStateFlow<List<WatchProgress>>(emptyList())
    val favorites = MutableStateFlow<List<FavoriteDrama>>(emptyList())

    val selectedGenre = MutableStateFlow<String?>(null)

    /**
     * Maps a bookId to its resolved preview URL. reserveVideoPaths is republished as a copy made
     * with toMap after each change, so collectors get a new map. pendingReserveIds holds the books
     * whose URL is being fetched.
     */
    val videoUrlCache = LinkedHashMap<String, String>()
    val pendingReserveIds = LinkedHashSet<String>()
    val reserveVideoPaths = MutableStateFlow<Map<String, String>>(emptyMap())

    // KalosTV's and FlareFlow's channel lists, each fetched once by its channel loader.
    val kalosTvChannels = MutableStateFlow<List<KalosTvChannel>>(emptyList())
    val flareFlowChannels = MutableStateFlow<List<FlareFlowChannel>>(emptyList())
    // Provider search: the storage key of the search shown and whether more pages follow.
    var providerSearchKey: String? = null
    val providerSearchHasMore = MutableStateFlow(true)
    // The genre whose list the genre feed (searchDramas) shows.
    var lastQuery = ""
    // The Narto slug of the open drama; reset when another drama opens.
    var currentSlug: String? = null
    // Loads more related dramas of the open drama; cancelled when another drama opens.
    var recommendationsJob: Job? = null
    // The episode the player shows.
    var currentlyPlayingIndex by mutableIntStateOf(0)

    init {
        // The two sessions are set up and the library read on the calling thread, before the
        // background loads below are launched.
        KalosTvSession.ensureInitialized(requireApplication())
        FlareFlowSession.ensureInitialized(requireApplication())
        loadLibrary()
        // The Rush session takes its token and p2p config; hot searches fill the suggestions.
        viewModelScope.launch(Dispatchers.IO) { initSession(this@DramaViewModel) }
        viewModelScope.launch(Dispatchers.IO) { PopularSearchLoader(this@DramaViewModel).load() }
        viewModelScope.launch(Dispatchers.IO) {
            // Setting a StateFlow's value from the IO dispatcher is allowed; the list is published
            // once it has been parsed and sorted.
            _newReleases.value = loadNewDramas()
        }
        viewModelScope.launch {
            // A StateFlow replays its current value, so this loads the initial topic at once and
            // then every new selection; forceRefresh is false, so a topic whose end is reached is
            // not loaded again.
            selectedRankingTopic.collect { topic -> loadRankingTopic(topic, false) }
        }
        viewModelScope.launch {
            // Any change of the filters restarts the category paging from the first page.
            selectedFilters.collect { categoryPage = 1 }
        }
        // force = true so the For You feed loads even though its end flag and job state are still
        // at their defaults.
        refreshFeatured(force = true)
        viewModelScope.launch {
            // The feed starts from its first page again on each provider switch.
            selectedProvider.collect { feedPage = 1 }
        }
    }

    // Fills the stream fields from the fresh episode and keeps the base episode's own metadata.
    fun mergeEpisode(base: Episode, fresh: Episode): Episode {
        // A blank fresh path counts as missing: base path "a" and fresh path "" give "a". An empty
        // fresh cdnList also falls back to the base list.
        val videoPath = fresh.videoPath?.takeUnless { it.isBlank() } ?: base.videoPath
        val cdnList = fresh.cdnList?.takeIf { it.isNotEmpty() } ?: base.cdnList
        // For the metadata fields the base value wins whenever it is non-null; the fresh episode
        // fills only the fields that are null in base.
        return base.copy(
            chapterId = base.chapterId ?: fresh.chapterId,
            chapterIndex = base.chapterIndex ?: fresh.chapterIndex,
            chapterImg = base.chapterImg ?: fresh.chapterImg,
            cdnList = cdnList,
            videoPath = videoPath,
            videoResolution = base.videoResolution ?: fresh.videoResolution
        )
    }

    /**
     * Uses the loaded topic named "New Drama" (any case), else the RankingTopic.NEW_DRAMA
     * constant, and fetches page "1". Any failure gives an empty list. Dramas without a bookId are
     * dropped, and the rest are ordered by parsePlayCount, highest first.
     */
    private suspend fun loadNewDramas(): List<Drama> {
        val topic = _rankingTopics.value.firstOrNull { it.name.equals("New Drama", ignoreCase = true) }
            ?: RankingTopic.NEW_DRAMA
        return runCatching {
            val json = RetrofitClient.api.getTopicVideos(topic.id, topic.name, "1")
            parseDramaArray(json)
        }.getOrDefault(emptyList())
            .filter { !it.bookId.isNullOrBlank() }
            .sortedByDescending { parsePlayCount(it) }
    }

    // Uses the "tags" array when present, otherwise collects tags from the other tag-like fields.
    private fun JsonObject.parseTags(): List<Any> {
        val tags = get("tags")
        if (tags != null && tags is JsonArray && tags.asJsonArray.size() > 0) {
            // These elements come back as JsonElements; the fallback below returns Strings.
            return tags.asJsonArray.map { it }
        }
        // Each field may hold a comma-separated string, and a non-primitive value is turned into
        // its JSON text. The pieces are de-duplicated ignoring case and surrounding spaces but
        // kept untrimmed: "Romance, romance,CEO" gives "Romance" and "CEO".
        return sequenceOf("theme", "background", "vod_class", "vod_tag")
            .mapNotNull { key -> get(key) }
            .map { element -> if (element.isJsonPrimitive) element.asString else element.toString() }
            .flatMap { value -> value.split(',').asSequence() }
            .filter { it.isNotBlank() }
            .distinctBy { it.trim().lowercase() }
            .toList()
    }

    /**
     * Builds one tab per object of extractObjectList, skipping objects that lack an id or a name.
     * A missing or unreadable channel_type becomes 1, which loadChannelFeed sends to the
     * hot-channel branch.
     */
    fun parseBrowseTabs(json: JsonElement): List<BrowseTab> =
        extractObjectList(json).mapNotNull { obj ->
            val id = firstString(obj, "id", "channel_id") ?: return@mapNotNull null
            val name = firstString(obj, "channel_name", "name") ?: return@mapNotNull null
            // asInt throws on a non-numeric string; the catch then tries toIntOrNull, which gives
            // null for such text, so "abc" ends as type 1.
            val channelType = try {
                obj.get("channel_type")?.takeIf { it is JsonPrimitive }?.asInt
            } catch (e: Exception) {
                obj.get("channel_type")?.asString?.toIntOrNull()
            }
            BrowseTab(id, name, channelType ?: 1)
        }

    // "All" and blank values mean that no filter is applied.
    private fun normalizeFilterValue(value: String?): String =
        if (value == null || value.isBlank() || value.equals("All", ignoreCase = true)) "" else value
    // Named apart on the JVM from the pageSize property's getter.
    @JvmName("providerPageSize")
    private fun getPageSize(): Int {
        // FlareFlow uses pageLimit (27), the Narto-backed providers 24, and every other provider
        // defaultPageSize (24).
        return when {
            selectedProvider.value == DramaProvider.FLARE_FLOW -> pageLimit
            selectedProvider.value in DramaProvider.NARTO_BACKED_PROVIDERS -> 24
            else -> defaultPageSize
        }
    }

    /**
     * Unwraps single-element arrays, requires an object, steps into one envelope key, maps it with
     * gson and then fills bookId, chapterCount, reserveVideoPath and tags from the raw keys.
     * Unlike parseDramaItem it also returns dramas without a bookId. Any exception is printed and
     * gives null.
     */
    fun parseDrama(element: JsonElement): Drama? {
        return try {
            var node = unwrapJsonElement(element)
            if (node !is JsonObject) return null
            val obj = node.asJsonObject

            // The drama may be wrapped in one of several envelope keys
            for (k in listOf("result", "data", "value", "detail", "Drama")) {
                // Only one level is unwrapped, and the first key in the list that holds an object
                // wins: with both "result" and "data" present, "result" is used.
                if (obj.has(k) && obj.get(k) is JsonObject) {
                    node = obj.get(k)
                    break
                }
            }

            val drama = gson.fromJson(node, Drama::class.java) ?: return null
            val nodeObj = node.asJsonObject
            // A non-blank id from gson wins; otherwise the first of the raw id keys holding a
            // non-blank string or a number is used, trimmed, and a number becomes its text.
            val bookId = drama.bookId?.takeIf { it.isNotBlank() } ?: firstTrimmedString(nodeObj, "id", "vod_id", "bookId", "book_id")
            // A positive count from the model wins; otherwise episodeCount returns the first
            // positive count among its raw keys.
            val chapterCount = drama.chapterCount?.takeIf { it > 0 } ?: episodeCount(nodeObj)
            val reserveVideoPath = firstString(
                nodeObj,
                "reserveVideoPath",
                "show_collection_play_url",
                "trailer_url",
                "play_url",
                "vod_url",
                "video_url",
                "m3u8_url"
            )

            // Only a positive count with a known id is recorded, so later lists can be filled from
            // chapterCounts.
            if (chapterCount != null && chapterCount > 0 && !bookId.isNullOrBlank()) {
                chapterCounts[bookId] = chapterCount
            }

            // With no positive count, the model's own value stays as it is, even when it is zero
            // or negative.
            val effectiveChapterCount = chapterCount?.takeIf { it > 0 } ?: drama.chapterCount
            val effectiveReserveVideoPath = drama.reserveVideoPath?.takeIf { it.isNotBlank() } ?: reserveVideoPath
            val effectiveTags = drama.tags?.takeIf { it.isNotEmpty() } ?: nodeObj.parseTags()

            drama.copy(
                bookId = bookId,
                chapterCount = effectiveChapterCount,
                reserveVideoPath = effectiveReserveVideoPath,
                tags = effectiveTags
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * For each drama with an id, a positive count of its own is recorded in chapterCounts,
     * overwriting any earlier value; otherwise the recorded count fills it in. For example, with
     * count 0 and a recorded 60 for "b1" the copy gets 60, while count 40 records 40 and leaves
     * the drama as it is. Dramas without an id pass through unchanged.
     */
    fun applyChapterCounts(list: List<Drama>): List<Drama> {
        return list.map { d ->
            val currentCount = d.chapterCount?.takeIf { it > 0 }
            d.bookId?.let { bookId ->
                val knownCount = (currentCount ?: 0).takeIf { it > 0 } ?: chapterCounts[bookId]

                if (currentCount != null) {
                    chapterCounts[bookId] = currentCount
                }

                if (knownCount != null && knownCount > 0 && d.chapterCount != knownCount) {
                    d.copy(chapterCount = knownCount)
                } else {
                    d
                }
            } ?: d
        }
    }

    /**
     * Network errors are not caught here and reach the caller.
     */
    suspend fun findFreshEpisode(bookId: String, episode: Episode, currentIndex: Int): Episode? {
        val episodesResponse = RetrofitClient.api.getEpisodes(bookId)
        val episodes = parseEpisodeArray(episodesResponse)

        // The first episode in list order that matches any of the three tests is taken, so an
        // earlier episode numbered currentIndex + 1 wins over a later one with the same chapterId.
        val nextEpisode = episodes.find { ep ->
            (episode.chapterId != null && ep.chapterId == episode.chapterId) ||
                (episode.chapterIndex != null && ep.chapterIndex == episode.chapterIndex) ||
                ep.chapterIndex == currentIndex + 1
        }

        // A match counts only if EpisodeUrlResolver gives it a non-blank URL.
        if (nextEpisode != null && hasPlayableUrl(nextEpisode, bookId)) {
            return nextEpisode
        }

        // Fall back to the full collection when the regular listing has no playable match
        val collectionId = episode.chapterId?.takeIf { it.isNotBlank() } ?: return null
        val allEpisodes = parseEpisodeArray(
            RetrofitClient.api.getAllEpisodes(bookId, collectionId)
        )
        return allEpisodes.firstOrNull { hasPlayableUrl(it, bookId) }?.let {
            // The copy keeps the found episode's stream but the id, index, name and image of the
            // requested episode, wherever the requested one has them.
            it.copy(
                chapterId = episode.chapterId ?: it.chapterId,
                chapterIndex = episode.chapterIndex ?: it.chapterIndex,
                chapterName = episode.chapterName ?: it.chapterName,
                chapterImg = episode.chapterImg ?: it.chapterImg
            )
        }
    }

    private fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    /**
     * True only when EpisodeUrlResolver returns a non-blank URL for this episode and book.
     */
    fun hasPlayableUrl(episode: Episode, bookId: String): Boolean {
        return EpisodeUrlResolver.resolve(episode, bookId = bookId)?.isNotBlank() == true
    }

    fun parsePlayCount(drama: Drama): Long {
            // Keeps the digits only: "1,234" gives 1234 and "1.2M" gives 12. Text with no digits,
            // or with more digits than a Long holds, gives 0.
            return drama.playCount?.filter { it.isDigit() }?.toLongOrNull() ?: 0L
    }

    /**
     * The normalised value goes only into the parameter named by filterType, and every other
     * filter is empty. With filterType "theme" and value "All" every filter is empty, so the page
     * is unfiltered. The page size is "20" and the sort is "Most Popular".
     */
    suspend fun fetchPlayletScreen(page: Int, filterType: String, filterValue: String) = RetrofitClient.api.getPlayletScreen(
        pn = page.toString(),
        psize = "20",
        audience = if (filterType == "audience") normalizeFilterValue(filterValue) else "",
        theme = if (filterType == "theme") normalizeFilterValue(filterValue) else "",
        local = if (filterType == "local") normalizeFilterValue(filterValue) else "",
        newTime = if (filterType == "new_time") normalizeFilterValue(filterValue) else "",
        sort = "Most Popular",
        background = if (filterType == "background") normalizeFilterValue(filterValue) else "",
        typePid = if (filterType == "type_pid") normalizeFilterValue(filterValue) else "",
        years = if (filterType == "years") normalizeFilterValue(filterValue) else ""
    )

    // Strips single-element array wrappers unless the inner object is itself a drama
    fun unwrapJsonElement(start: JsonElement): JsonElement {
        var current = start
        while (true) {
            // Only an array of exactly one element is unwrapped. A nested single array is
            // descended into, while a lone object is stepped into only when it has an envelope key
            // and does not look like a drama. [[{"data":[]}]] gives the object {"data":[]}, but
            // [{"vod_name":"x"}] is returned as it stands.
            if (current !is JsonArray || current.size() != 1) return current
            val first = current.get(0)
            if (first is JsonArray) {
                current = first
                continue
            }
            if (first !is JsonObject) return current

            val obj = first.asJsonObject
            if (!(obj.has("result") || obj.has("vod_list") || obj.has("block_list") || obj.has("module_name") || obj.has("data")) || looksLikeDrama(
                    obj
                )
            ) {
                return current
            }
            current = first
        }
    }

    // Breadth-first search for the first array that yields a list of items
    private fun extractListItems(element: JsonElement): List<JsonElement> {
        val root = unwrapJsonElement(element)
        // A non-empty top-level array is tried first, and a root object that is itself a drama
        // becomes a one-item list.
        if (root is JsonArray && root.size() != 0) {
            parseVodList(root)?.let { return it }
        }
        if (root is JsonObject) {
            if (looksLikeDrama(root)) {
                return listOf<JsonElement>(root)
            }
            // Breadth-first, so a list near the top wins over a deeper one. Arrays are only passed
            // to parseVodList and their elements are never queued, so a list inside an array's
            // items is reached only through parseVodList.
            val deque = ArrayDeque<JsonElement>().apply { add(root) }
            while (!deque.isEmpty()) {
                val current = (deque.poll() ?: continue)
                when (current) {
                    is JsonArray -> {
                        if (current.size() == 0) continue
                        parseVodList(current)?.let { return it }
                    }

                    is JsonObject -> {
                        val obj = current.asJsonObject
                        // Keys are tried in this order within each object, so "vod_list" is
                        // preferred over "data" when both hold usable arrays.
                        for (s in listOf(
                            "vod_list", "vod_collection", "list", "items", "bookList",
                            "result", "value", "Data", "data", "records", "results",
                            "chapterList", "chapter_list", "episodes", "episode_list",
                            "collection", "all_episodes", "epList"
                        )) {
                            if (obj.has(s)) {
                                val candidate = obj.get(s)
                                if (candidate is JsonArray && candidate.size() != 0) {
                                    parseVodList(candidate)?.let { return it }
                                }
                            }
                        }
                        for (entry in obj.entrySet()) {
                            val value = entry.value
                            if (value is JsonObject || value is JsonArray) deque.add(value)
                        }
                    }
                }
            }
        }
        return emptyList()
    }

    /**
     * Returns null for an empty array or one whose first element is not an object, so
     * extractListItems keeps searching. The layout is judged from the first element alone.
     */
    private fun parseVodList(array: JsonArray): List<JsonElement>? {
        if (array.size() == 0) return null

        val firstElement = array.get(0) as? JsonObject ?: return null
        val firstObject = firstElement.asJsonObject

        // Module layout: collect unique items from every block's vod_list
        if (firstObject.has("block_list") || firstObject.has("module_name") || firstObject.has("module_id")) {
            val result = mutableListOf<JsonElement>()
            val seenBookIds = mutableSetOf<String>()

            for (element in array) {
                if (element !is JsonObject) continue

                val moduleObj = element.asJsonObject
                // A module with block_list uses its blocks. A module that carries its own vod_list
                // is wrapped in a one-element array and read as a single block, and any other
                // module is skipped.
                val blockList = when {
                    moduleObj.has("block_list") && moduleObj.get("block_list") is JsonArray -> moduleObj.getAsJsonArray("block_list")
                    moduleObj.has("vod_list") && moduleObj.get("vod_list") is JsonArray -> JsonArray().apply { add(moduleObj) }
                    else -> null
                } ?: continue

                for (blockElement in blockList) {
                    if (blockElement !is JsonObject) continue

                    val block = blockElement.asJsonObject.get("vod_list")
                    if (block != null && block is JsonArray) {
                        for (blockItem in block) {
                            if (blockItem is JsonObject) {
                                // Items without an id are dropped, and ids are de-duplicated
                                // across all modules: an id that appears in two modules is kept
                                // once, from the first module.
                                val bookId = firstTrimmedString(blockItem.asJsonObject, "id", "vod_id", "bookId") ?: continue
                                if (seenBookIds.add(bookId)) {
                                    result.add(blockItem)
                                }
                            }
                        }
                    }
                }
            }
            return result
        }

        // A group holding a nested list is passed to flattenVodLists unless it has vod_name, in
        // which case it is kept as an item.
        if (firstObject.has("vod_list") && firstObject.get("vod_list") is JsonArray && !firstObject.has("vod_name")) {
            return flattenVodLists(array)
        }

        if (firstObject.has("list") && firstObject.get("list") is JsonArray && !firstObject.has("vod_name")) {
            return flattenVodLists(array)
        }

        // Otherwise the array's elements are the items themselves.
        return array.toList()
    }

    /** Returns the JSON objects of a list payload, found at the root, under "result" or under "data". */
    fun extractObjectList(element: JsonElement): List<JsonObject> {
        val root = unwrapJsonElement(element)
        val array: JsonArray
        if (root.isJsonArray) {
            array = root.asJsonArray
        } else {
            if (!root.isJsonObject) {
                return emptyList()
            }
            val obj = root.asJsonObject
            // "result" is preferred over "data" when both hold arrays. Elements that are not
            // objects are skipped, so {"result":[{},1]} gives one object.
            val result = obj.get("result")
            if (result != null && result.isJsonArray) {
                array = obj.getAsJsonArray("result")
            } else {
                val data = obj.get("data")
                if (data == null || !data.isJsonArray) {
                    return emptyList()
                }
                array = obj.getAsJsonArray("data")
            }
        }
        val list = ArrayList<JsonObject>()
        for (item in array) {
            val obj = if (item.isJsonObject) item.asJsonObject else null
            if (obj != null) {
                list.add(obj)
            }
        }
        return list
    }

    fun loadDrama(bookId: String, drama: Drama? = null, force: Boolean = false) {
        // The drama passed in is the merge base, so the non-blank fields of the selected drama
        // with this id win and the passed drama fills the gaps. With no selected drama of that id,
        // the passed drama is merged with itself.
        if (drama != null && drama.bookId == bookId) {
            selectedDrama.value = mergeDrama(drama, selectedDrama.value?.takeIf { it.bookId == bookId } ?: drama)
        }
        // Without force, a load already running for this id, or real episodes already loaded for
        // it, only publishes the drama known and returns. Seeded placeholders do not count,
        // because episodeMatchesBook rejects them.
        if (!force) {
            if (loadingBookId == bookId) {
                publishDrama(drama ?: selectedDrama.value)
                return
            }
            if (episodesBookId.value == bookId && episodes.value.isNotEmpty() &&
                episodes.value.any { episodeMatchesBook(it, bookId) }
            ) {
                publishDrama(drama ?: selectedDrama.value)
                return
            }
        }
        // An id without a raw id has nothing to load, so no marker is left set for it.
        if (DramaProvider.rawId(bookId) == null) return
        // clearLoadingBookId resets this marker only while it still holds this id.
        loadingBookId = bookId
        // Every branch cancels the running detail job first, so only the latest book's load keeps
        // running.
        val provider = DramaProvider.fromBookId(bookId)
        if (provider == DramaProvider.KALOS_TV) {
            val rawId = DramaProvider.rawId(bookId)
            if (rawId != null) {
                detailJob?.cancel()
                detailJob = viewModelScope.launch { loadDramaDetail(bookId, drama, rawId) }
            }
        } else if (provider == DramaProvider.FLARE_FLOW) {
            val rawId = DramaProvider.rawId(bookId)
            if (rawId != null) {
                detailJob?.cancel()
                detailJob = viewModelScope.launch { loadFlareFlowDetail(bookId, drama, rawId) }
            }
        } else if (DramaProvider.NARTO_BACKED_PROVIDERS.contains(provider)) {
            val rawId = DramaProvider.rawId(bookId)
            if (rawId != null) {
                detailJob?.cancel()
                detailJob = viewModelScope.launch { DramaDetailLoader(this@DramaViewModel, bookId, drama, rawId).load() }
            }
        } else if (provider in DramaProvider.CD_READER_PROVIDERS) {
            val rawId = DramaProvider.rawId(bookId)
            // IDRAMA uses its own repository; any other CdReader provider uses the MoboReels one.
            val repository = if (provider == DramaProvider.IDRAMA) iDramaRepository else moboReelsRepository
            if (rawId != null) {
                detailJob?.cancel()
                detailJob = viewModelScope.launch { loadCdReaderDetail(repository, bookId, drama, rawId) }
            }
        } else {
            detailJob?.cancel()
            detailJob = viewModelScope.launch { loadDramaCoroutine(bookId, drama) }
        }
    }

    // Shows the drama already known while its load runs or after it has run.
    private fun publishDrama(drama: Drama?) {
        if (drama != null) selectedDrama.value = drama
    }

    // A loaded episode has an id or a playable URL; the placeholders seeded from a count have neither.
    private fun episodeMatchesBook(episode: Episode, bookId: String): Boolean =
        !episode.chapterId.isNullOrBlank() || hasPlayableUrl(episode, bookId)

    /**
     * Only a reset shows the message and empties the list; a failed next page keeps the dramas
     * already shown. Either way the section counts as finished and both loading flags are cleared.
     */
    private fun finishSectionWithError(reset: Boolean, message: String?) {
        if (reset) {
            sectionError.value = message
            nartoDramas.value = emptyList()
        }
        sectionLoadFinished = true
        channelLoadingState.value = false
        channelLoadingMoreState.value = false
    }

    fun clearLoadingBookId(bookId: String?) {
        if (loadingBookId == bookId) {
            loadingBookId = null
        }
    }

    fun loadMissingChapters(state: MutableStateFlow<List<Drama>>) {
        // Runs StateMissingChapterLoader on the IO dispatcher for the given list flow.
        viewModelScope.launch(Dispatchers.IO) { StateMissingChapterLoader(state, this@DramaViewModel)() }
    }

    /**
     * Only rankings and categories channels have sub-tabs; any other channel returns without
     * touching the selection. The list is fetched only while it is empty, and loadKalosTvChannel
     * empties it on a channel change, so each channel fetches it once. A failed response leaves
     * the list empty, and network errors reach the caller.
     */
    suspend fun loadKalosTvTabs(channel: KalosTvChannel, subTab: KalosTvSubTab?) {
        if (channel.isRankings) {
            if (kalosTvTabs.value.isEmpty()) {
                val response = KalosTvClient.api.getRankTabs()
                if (response.isSuccess) {
                    kalosTvTabs.value = response.result ?: emptyList()
                }
            }
        } else if (channel.isCategories) {
            if (kalosTvTabs.value.isEmpty()) {
                val response = KalosTvClient.api.getCategoryTabs()
                if (response.isSuccess) {
                    kalosTvTabs.value = response.result ?: emptyList()
                }
            }
        } else {
            return
        }
        // The given sub-tab wins, then the current one, then the first tab fetched; after a
        // channel change the current one is null, so the first tab is selected.
        kalosTvSubTab.value = subTab ?: kalosTvSubTab.value ?: kalosTvTabs.value.firstOrNull()
    }

    /**
     * A reset is skipped while a first load runs, unless forced, and otherwise cancels the running
     * job. Paging is skipped at the end, while either loading flag is set, or while a job is still
     * active.
     */
    fun loadNartoSection(section: NartoSection? = selectedNartoSection.value, reset: Boolean, force: Boolean = false) {
        if (reset) {
            if (!force && channelLoadingState.value) {
                return
            }
            sectionJob?.cancel()
        } else {
            if (sectionEndReached || channelLoadingMoreState.value || channelLoadingState.value) {
                return
            }
            if (sectionJob?.isActive == true) {
                return
            }
        }
        // A reset starts a new generation so results of older requests can be told apart.
        var generation = sectionGeneration
        if (reset) {
            generation++
            sectionGeneration = generation
        }
        // A paging call keeps the current generation: with sectionGeneration at 3 a reset launches
        // with 4, and the pages after it also pass 4.
        sectionJob = viewModelScope.launch { DramaSectionLoader(reset, this@DramaViewModel, generation, section).load() }
    }

    /** Collects the distinct items of every "vod_list" or "list" array in [array], keyed by their id. */
    fun flattenVodLists(array: JsonArray): ArrayList<JsonElement> {
        val list = ArrayList<JsonElement>()
        val seen = HashSet<String>()
        for (group in array) {
            if (group.isJsonObject) {
                // "vod_list" is preferred over "list"; a group with neither is skipped. Items
                // without an id are dropped, and the first item seen with an id wins across all
                // groups.
                val items = group.asJsonObject.get("vod_list")
                    ?: group.asJsonObject.get("list")
                    ?: continue
                if (items.isJsonArray) {
                    for (item in items.asJsonArray) {
                        if (item.isJsonObject) {
                            val id = firstTrimmedString(item.asJsonObject, "id", "vod_id", "bookId")
                            if (id == null || !seen.add(id)) {
                                continue
                            }
                            list.add(item)
                        }
                    }
                }
            }
        }
        return list
    }

    /** Returns the first of [keys] holding a non-blank string (trimmed) or a number. */
    fun firstTrimmedString(obj: JsonObject, vararg keys: String): String? {
        for (key in keys) {
            var value: String? = null
            val element = obj.get(key)
            if (element != null && !element.isJsonNull && element.isJsonPrimitive) {
                val primitive = element.asJsonPrimitive
                // Booleans are ignored, and a string of only spaces counts as missing, so the next
                // key is tried. Keys are tried in order, so an earlier key wins.
                if (primitive.isString) {
                    val trimmed = primitive.asString.trim()
                    if (!trimmed.isBlank()) {
                        value = trimmed
                    }
                } else if (primitive.isNumber) {
                    value = primitive.asNumber.toString()
                }
            }
            if (value != null) {
                return value
            }
        }
        return null
    }

    /** Returns the first of [keys] holding a non-blank string or a number, untrimmed. */
    fun firstString(obj: JsonObject, vararg keys: String): String? {
        for (key in keys) {
            var value: String? = null
            val element = obj.get(key)
            if (element != null && element.isJsonPrimitive) {
                val primitive = element.asJsonPrimitive
                // Unlike firstTrimmedString the text is returned with its spaces, so " abc " stays
                // as it is; blank text still moves on to the next key.
                if (primitive.isString) {
                    value = primitive.asString
                } else if (primitive.isNumber) {
                    value = primitive.asNumber.toString()
                }
                if (value != null && !value.isBlank()) {
                    return value
                }
            }
        }
        return null
    }

    fun looksLikeDrama(obj: JsonObject): Boolean {
        // && binds tighter than ||, so a name key alone is enough; otherwise an id key and a
        // picture or blurb key are both needed. {"id":1,"cover":"x"} looks like a drama, {"id":1}
        // does not.
        return obj.has("vod_name") || obj.has("bookName") || obj.has("book_name") ||
            (obj.has("id") || obj.has("vod_id") || obj.has("bookId")) &&
            (obj.has("vod_pic") || obj.has("cover") || obj.has("vod_blurb"))
    }

    fun looksLikeEpisode(obj: JsonObject): Boolean {
        val keys = listOf(
            "videoPath", "video_url", "cdnList", "chapterId", "chapterIndex",
            "chapterName", "chapterImg", "play_url", "m3u8_url", "chapter_id", "img_url"
        )
        // parseEpisodeArray skips objects that fail this test. A "collection" field counts only
        // when it is a number, not a string.
        if (keys.any { obj.has(it) }) {
            return true
        }
        val collection = obj.get("collection") ?: return false
        return collection.isJsonPrimitive && collection.asJsonPrimitive.isNumber
    }

    /**
     * Fills the missing or empty fields of [incoming] from [base]; the introduction
     * is the exception and prefers the one of [base].
     */
    fun mergeDrama(base: Drama?, incoming: Drama): Drama {
        if (base == null) {
            return incoming
        }
        val bookName = incoming.bookName?.takeIf { !it.isBlank() } ?: base.bookName
        val cover = incoming.cover?.takeIf { !it.isBlank() } ?: base.cover
        val coverWap = incoming.coverWap?.takeIf { !it.isBlank() } ?: base.coverWap
        val introduction = base.introduction?.takeIf { !it.isBlank() } ?: incoming.introduction
        val chapterCount = incoming.chapterCount?.takeIf { it > 0 } ?: base.chapterCount
        val tags = incoming.tags?.takeIf { it.isNotEmpty() } ?: base.tags
        val playCount = incoming.playCount?.takeIf { !it.isBlank() } ?: base.playCount
        val protagonist = incoming.protagonist?.takeIf { !it.isBlank() } ?: base.protagonist
        // badge is taken from incoming whenever it is non-null; iconType and isBest need a
        // positive value. The result is a copy of incoming, so fields not listed come from
        // incoming unchanged, and with base count 60 and incoming count 0 the count stays 60.
        val badge = incoming.badge ?: base.badge
        val iconType = incoming.iconType?.takeIf { it > 0 } ?: base.iconType
        val best = incoming.isBest?.takeIf { it > 0 } ?: base.isBest
        val reserveVideoPath = incoming.reserveVideoPath?.takeIf { !it.isBlank() } ?: base.reserveVideoPath
        return incoming.copy(
            bookName = bookName,
            coverWap = coverWap,
            cover = cover,
            chapterCount = chapterCount,
            introduction = introduction,
            protagonist = protagonist,
            tags = tags,
            playCount = playCount,
            reserveVideoPath = reserveVideoPath,
            badge = badge,
            iconType = iconType,
            isBest = best,
        )
    }

    /**
     * Load and parse the channel feed for a given tab.
     *
     * Routing by channel type:
     *   channel_type == 2 → new      : getNewFeed
     *   channel_type == 4 → filtered : getPlayletScreen with filters
     *   channel_type == 5 → audience : channel feed for "Male"/"Female" derived from the tab label
     *   default           → hot      : getHotChannel, fallback getRecommended
     *
     * Dramas without a bookId are dropped.
     */
    suspend fun loadChannelFeed(tab: BrowseTab, page: Int): List<Drama> {
        val pageStr = page.toString()
        val dramas = when (tab.channelType) {
            2 -> parseDramaArray(RetrofitClient.api.getNewFeed(pageStr))
            4 -> {
                // The filtered tab uses the current selectedFilters through resolveFilter, so
                // "All" and blank choices are sent as empty strings, and a blank sort becomes
                // "Most Popular".
                val theme = resolveFilter("theme")
                val background = resolveFilter("background")
                val audience = resolveFilter("audience")
                val local = resolveFilter("local")
                val newTime = resolveFilter("new_time")
                val sort = resolveFilter("sort")
                parseDramaArray(
                    RetrofitClient.api.getPlayletScreen(
                        pn = pageStr,
                        audience = audience,
                        theme = theme,
                        local = local,
                        newTime = newTime,
                        sort = if (sort.isBlank()) "Most Popular" else sort,
                        background = background
                    )
                )
            }
            5 -> {
                // "female" is tested first, and the pattern needs "male" or "males" between
                // non-letters. "Female Picks" gives "Female", "top male dramas" gives "Male", and
                // "For Men" gives an empty audience.
                val label = tab.label.lowercase(Locale.ROOT)
                val audience = if (label.contains("female")) {
                    "Female"
                } else if (label == "male" || label == "males") {
                    "Male"
                } else if (Pattern.compile("(^|[^a-z])males?([^a-z]|$)").matcher(label).find()) {
                    "Male"
                } else {
                    ""
                }
                parseDramaArray(fetchAudienceChannel(tab.channelId, pageStr, audience))
            }
            else -> {
                // The same page number goes to the hot channel and to the recommended fallback;
                // request errors are not caught here.
                val hot = parseDramaArray(RetrofitClient.api.getHotChannel(tab.channelId, pageStr))
                if (hot.isEmpty()) parseDramaArray(RetrofitClient.api.getRecommended(pageStr)) else hot
            }
        }
        return dramas.filter { !it.bookId.isNullOrBlank() }
    }

    /**
     * Builds a single CDN entry from "extra_list". Entries without a url fall back to [fallbackUrl];
     * entries without a positive resolution are dropped. Returns null when nothing usable remains.
     */
    private fun parseExtraList(json: JsonObject, fallbackUrl: String?): List<CdnInfo>? {
        val extra = json.get("extra_list") ?: return null
        if (!(extra is JsonArray && extra.asJsonArray.size() != 0)) return null
        val paths = ArrayList<VideoPath>()
        for (item in extra.asJsonArray) {
            var path: VideoPath? = null
            if (item is JsonObject) {
                val obj = item.asJsonObject
                // Keys are tried in this order; the fallback is the episode's own video path
                // passed in by parseEpisodeArray.
                val url = firstString(obj, "m3u8_url", "video_url", "play_url", "url") ?: fallbackUrl
                if (url != null) {
                    // A resolution that cannot be read becomes 0, and such paths are dropped
                    // below.
                    val height = parseVideoHeight(firstString(obj, "video_resolution", "resolution", "quality")) ?: 0
                    path = VideoPath(height, url, 0)
                }
            }
            if (path != null) paths.add(path)
        }
        val valid = paths.filter { it.quality != null && it.quality!! > 0 }
        if (valid.isEmpty()) return null
        // All surviving paths share one CdnInfo entry marked as the default.
        return listOf(CdnInfo(isDefault = 1, videoPathList = valid))
    }

    /**
     * A failed or empty result keeps the groups and selections already there. Existing choices
     * stay, new groups get "All", and keys of groups no longer sent stay in the map. A changed map
     * makes the collector in init reset categoryPage.
     */
    suspend fun loadFilterTypes() {
        val groups = runCatching { parseFilterGroups(RetrofitClient.api.getFilterTypes()) }.getOrNull()
        if (groups.isNullOrEmpty()) return
        _categoryFilterGroups.value = groups
        // Groups without a selection default to "All"
        val selected = selectedFilters.value.toMutableMap()
        for (group in groups) {
            if (selected[group.key].isNullOrBlank()) {
                selected[group.key] = "All"
            }
        }
        _selectedFilters.value = selected
    }

    /**
     * Reads a top-level array or the "result" array. The group key comes from "name" or "key";
     * options are strings or the name, title or label of option objects. A group without options
     * is dropped, and "All" is appended at the end when missing, so ["Romance","CEO"] becomes
     * ["Romance","CEO","All"].
     */
    private fun parseFilterGroups(element: JsonElement): List<CategoryFilterGroup> {
        val root = unwrapJsonElement(element)
        val array: JsonArray = if (root is JsonArray) {
            root.asJsonArray
        } else {
            if (root !is JsonObject) return emptyList()
            if (root.asJsonObject.get("result") !is JsonArray) return emptyList()
            root.asJsonObject.getAsJsonArray("result")
        }
        val groups = ArrayList<CategoryFilterGroup>()
        for (item in array) {
            var group: CategoryFilterGroup? = null
            if (item is JsonObject) {
                val obj = item.asJsonObject
                val key = firstString(obj, "name", "key")
                val data = obj.get("data")
                if (key != null && data != null) {
                    val options: List<String> = if (data is JsonArray) {
                        val values = ArrayList<String>()
                        for (option in data.asJsonArray) {
                            val value = when (option) {
                                is JsonPrimitive -> option.asString
                                is JsonObject -> firstString(option.asJsonObject, "name", "title", "label")
                                else -> null
                            }
                            if (!value.isNullOrBlank()) values.add(value)
                        }
                        values
                    } else {
                        emptyList()
                    }
                    if (options.isNotEmpty()) {
                        val withAll = if (options.any { it.equals("All", ignoreCase = true) }) {
                            options
                        } else {
                            options + listOf("All")
                        }
                        // "new_time" -> "New Time"
                        val label = key.replace('_', ' ')
                            .split(' ')
                            .joinToString(" ") { word -> word.replaceFirstChar { it.uppercase() } }
                        group = CategoryFilterGroup(key, label, withAll)
                    }
                }
            }
            if (group != null) groups.add(group)
        }
        return groups
    }

    /**
     * For You feed: page 1 starts with getForYouFeed, then the most popular screen page is appended;
     * getTrending is the fallback when both are empty. Failed requests count as empty.
     * Only dramas with a bookId and a media card are kept, without duplicates.
     */
    suspend fun loadForYouFeed(page: Int): List<Drama> {
        val pageStr = page.toString()
        val collected = ArrayList<Drama>()
        // Only page 1 starts with the For You items, and they come before the screen page, so they
        // win in the distinctBy below.
        if (page == 1) {
            collected.addAll(
                runCatching { parseDramaArray(RetrofitClient.api.getForYouFeed()) }.getOrDefault(emptyList())
            )
        }
        collected.addAll(
            runCatching {
                parseDramaArray(RetrofitClient.api.getPlayletScreen(pageStr, "20", sort = "Most Popular"))
            }.getOrDefault(emptyList())
        )
        // The trending page is used only when both requests above gave nothing.
        if (collected.isEmpty()) {
            collected.addAll(
                runCatching { parseDramaArray(RetrofitClient.api.getTrending(pageStr)) }.getOrDefault(emptyList())
            )
        }
        return collected
            .filter { !it.bookId.isNullOrBlank() && it.hasMediaCard }
            .distinctBy { it.bookId }
    }

    /**
     * Each item needs both an id (id or topic_id) and a name (name or title); the others are
     * skipped.
     */
    fun parseRankingTopics(element: JsonElement): ArrayList<RankingTopic> {
        val topics = ArrayList<RankingTopic>()
        for (item in extractObjectList(element)) {
            val id = firstString(item, "id", "topic_id")
            var topic: RankingTopic? = null
            if (id != null) {
                val name = firstString(item, "name", "title")
                if (name != null) {
                    topic = RankingTopic(id, name)
                }
            }
            if (topic != null) {
                topics.add(topic)
            }
        }
        return topics
    }

    suspend fun loadCategoryDramas(category: String, page: Int): List<Drama> {
        // A case-insensitive match against GENRES yields the canonical spelling. Otherwise
        // only the first letter is capitalised, so "romance" becomes "Romance" and "thriller"
        // becomes "Thriller".
        val genre = GENRES.firstOrNull { it.equals(category, ignoreCase = true) }
            ?: category.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        // A gender word becomes the audience and the genre is sent only when the gender is "All",
        // so "Women" filters by audience alone and "romance" sends only the genre "Romance". "All"
        // itself is normalised to an empty value.
        val gender = when {
            category.equals("Female", ignoreCase = true) || category.equals("Women", ignoreCase = true) -> "Female"
            category.equals("Male", ignoreCase = true) || category.equals("Men", ignoreCase = true) -> "Male"
            else -> "All"
        }
        val response = RetrofitClient.api.getPlayletScreen(
            page.toString(),
            "20",
            normalizeFilterValue(gender),
            if (gender == "All") normalizeFilterValue(genre) else ""
        )
        val dramas = parseDramaArray(response).filter { !it.bookId.isNullOrBlank() }
        if (dramas.isNotEmpty()) {
            return dramas
        }
        // Nothing from the screen endpoint: fall back to a plain search for the category
        val fallback = RetrofitClient.api.searchDramas(category, page.toString())
        // Errors of the fallback search are not caught here.
        return parseDramaArray(fallback).filter { !it.bookId.isNullOrBlank() }
    }

    /**
     * A failed or empty result keeps the topics already shown.
     */
    suspend fun loadRankingTopics() {
        val topics = runCatching {
            parseRankingTopics(RetrofitClient.api.getRankTopics())
        }.getOrNull()
        if (topics.isNullOrEmpty()) {
            return
        }
        // Topics named in PREFERRED_ORDER come first, in that order
        val preferred = RankingTopic.PREFERRED_ORDER.mapNotNull { name ->
            topics.firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
        val others = topics.filter { topic ->
            RankingTopic.PREFERRED_ORDER.none { it.equals(topic.name, ignoreCase = true) }
        }
        // A preferred name the server lacks is simply skipped; distinctBy removes a topic the
        // server lists twice.
        val ordered = (preferred + others).distinctBy { it.id }
        if (ordered.isEmpty()) {
            return
        }
        _rankingTopics.value = ordered
        // The selection stays when it is still among the topics; otherwise the first topic is
        // selected, and the collector in init then loads it.
        if (ordered.any { it.id == selectedRankingTopic.value.id }) {
            return
        }
        _selectedRankingTopic.value = ordered.first()
    }

    /**
     * Keys are tried in this order, each as a number or numeric text, and the first positive value
     * wins: {"total":0,"serial":"30"} gives 30. Text that is not a whole number is skipped.
     */
    fun episodeCount(item: JsonObject): Int? {
        for (key in listOf("total", "serial", "video_count", "chapterCount", "episodes_count", "vod_total")) {
            val element = item.get(key)
            if (element == null || element !is JsonPrimitive) {
                continue
            }
            val count = try {
                element.asInt
            } catch (e: Exception) {
                element.asString.toIntOrNull()
            }
            if (count != null && count > 0) {
                return count
            }
        }
        return null
    }

    /**
     * Searches the lists already loaded, matching the name or any tag as a case-insensitive
     * substring; a blank query gives nothing.
     */
    fun searchCachedDramas(query: String): List<Drama> {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) {
            return emptyList()
        }
        // The list order decides which copy survives distinctBy when the same bookId appears
        // twice. allDramas comes first.
        val all = allDramas.value + trendingDramas.value + forYouDramas.value +
            tabDramas.value.values.flatten() + providerDramas.value
        return all.filter { drama ->
            val nameMatches = drama.bookName?.contains(trimmed, ignoreCase = true) == true
            // A tag from a JSON "tags" array is a JsonElement, and toString gives its JSON text,
            // which still contains the query for a substring match.
            val tagMatches = (drama.tags ?: emptyList()).any { it.toString().contains(trimmed, ignoreCase = true) }
            nameMatches || tagMatches
        }.distinctBy { it.bookId }
    }

    /**
     * Returns at most one (group key, option) pair per group for queries of three or more
     * characters; the sort and new_time groups and the "All" options are never matched. "rom"
     * matches only an option that equals it, while "roma" also matches "Romance".
     */
    fun matchFilterOptions(query: String): List<Pair<String, String>> {
        val trimmed = query.trim()
        if (trimmed.length < 3) {
            return emptyList()
        }
        return categoryFilterGroups.value.mapNotNull { group ->
            if (group.key == "sort" || group.key == "new_time") {
                return@mapNotNull null
            }
            // An exact option match wins; a partial one needs at least four characters
            val option = group.options.firstOrNull {
                !it.equals("All", ignoreCase = true) && it.equals(trimmed, ignoreCase = true)
            } ?: group.options.firstOrNull {
                trimmed.length >= 4 && !it.equals("All", ignoreCase = true) && it.contains(trimmed, ignoreCase = true)
            }
            option?.let { group.key to it }
        }
    }

    /**
     * Cancels the search job and resets its paging, results and flags; savedSearchQueries and
     * providerSearchKey are left as they are.
     */
    fun clearProviderSearch() {
        providerSearchJob?.cancel()
        providerSearchQuery = ""
        providerSearchPage = 1
        providerSearchEndReached = false
        providerSearchResults.value = emptyList()
        providerSearchLoadingMore.value = false
        providerSearchLoading.value = false
        providerSearchEmpty.value = false
        providerSearchError.value = null
    }

    /**
     * A blank query cancels and clears everything. A next-page call is dropped at the end, while
     * any search runs, or while its job is active; a reset cancels the running job and starts
     * over.
     */
    fun search(query: String, reset: Boolean) {
        val trimmed = query.trim()
        if (trimmed.length == 0) {
            searchJob?.cancel()
            searchPage = 1
            searchEndReached = false
            searchResults.value = emptyList()
            searchLoading.value = false
            searchLoadingMore.value = false
            return
        }
        if (!reset && (searchEndReached || searchLoadingMore.value || searchLoading.value)) {
            return
        }
        if (reset) {
            searchJob?.cancel()
        } else if (searchJob?.isActive == true) {
            return
        }
        searchJob = viewModelScope.launch(block = runSearch(this, reset, trimmed))
    }

    fun searchProvider(query: String, searchKey: String, reset: Boolean) {
        val trimmed = query.trim()
        if (trimmed.length == 0) {
            savedSearchQueries.remove(searchKey)
            clearProviderSearch()
            return
        }
        // One-character queries are ignored without changing any state.
        if (trimmed.length < 2) {
            return
        }
        if (!reset && (providerSearchEndReached || providerSearchLoading.value || providerSearchLoadingMore.value)) {
            return
        }
        if (reset) {
            providerSearchJob?.cancel()
        } else if (providerSearchJob?.isActive == true) {
            return
        }
        // The provider and its Narto sub-provider key are read before launching, so a later switch
        // does not change this request.
        val provider = selectedProvider.value
        val providerKey = currentProviderKey()
        providerSearchJob = viewModelScope.launch {
            DramaSearchCoroutine(reset, this@DramaViewModel, trimmed, searchKey, provider, providerKey)(this)
        }
    }

    /**
     * Selecting the section already shown does nothing. Otherwise the list is cleared and a forced
     * reset loads the new section even while another load is running.
     */
    fun selectNartoSection(section: NartoSection) {
        if (selectedNartoSection.value?.id == section.id) {
            return
        }
        selectedNartoSection.value = section
        nartoDramas.value = emptyList()
        loadNartoSection(reset = true, force = true)
    }

    /**
     * Comparing ids lets null against null count as the same and do nothing. A new sub-provider
     * also clears its sections and the section choice before the forced reload.
     */
    fun selectNartoSubProvider(provider: NartoSubProvider?) {
        if (selectedNartoSubProvider.value?.id == provider?.id) {
            return
        }
        selectedNartoSubProvider.value = provider
        nartoSections.value = emptyList()
        selectedNartoSection.value = null
        nartoDramas.value = emptyList()
        loadNartoSection(reset = true, force = true)
    }

    /**
     * The query is stored untrimmed; only its trimmed length decides whether the key is removed.
     */
    fun saveSearchQuery(query: String, key: String) {
        if (query.trim().length == 0) {
            savedSearchQueries.remove(key)
        } else {
            savedSearchQueries[key] = query
        }
    }

    fun toggleFavorite(drama: Drama): Boolean {
        // LibraryStore toggles the favourite and returns the new state; the library is reloaded so
        // the favourites flow matches it.
        val favorite = LibraryStore.toggleFavorite(requireApplication(), drama)
        isFavorite.value = favorite
        loadLibrary()
        return favorite
    }

    /**
     * Combines the selected provider with the id of the Narto sub-provider through
     * DramaProvider.effectiveNartoSubProviderKey.
     */
    fun currentProviderKey(): String {
        return DramaProvider.effectiveNartoSubProviderKey(
            selectedProvider.value,
            selectedNartoSubProvider.value?.id
        )
    }

    fun requireApplication(): Application {
        return getApplication<Application>()
    }

    /**
     * Gives an empty string for a chip that is missing, blank or "All" in any case:
     * {"theme":"all"} gives "" and {"theme":"Romance"} gives "Romance".
     */
    fun resolveFilter(chip: String): String {
        val filters = selectedFilters.value.orEmpty()
        return filters[chip]
            ?.takeIf { it.isNotBlank() && !it.equals("All", ignoreCase = true) }
            .orEmpty()
    }

    /**
     * Seeds only when the count is positive and no episodes are shown: a count of 3 gives "Episode
     * 1" to "Episode 3" with indexes 1 to 3. These have no id or URL, so episodeMatchesBook treats
     * them as not loaded.
     */
    fun seedEpisodes(drama: Drama?) {
        val count = drama?.chapterCount?.takeIf { it > 0 } ?: return
        if (episodes.value.orEmpty().isNotEmpty()) return
        // Placeholder episodes numbered from 1 until the real list arrives.
        episodes.value = List(count) { i ->
            Episode(chapterIndex = i + 1, chapterName = "Episode ${i + 1}")
        }
    }

    suspend fun fetchAudienceChannel(
        browseId: String,
        page: String,
        audience: String
    ): JsonObject {
        // 1. Hot channel listing.
        val byChannel = RetrofitClient.api.getHotChannel(browseId, page)
        // The screen-filter call is made only when the hot channel returns no parsed dramas and
        // audience is not blank; otherwise the empty hot result is returned.
        if (parseDramaArray(byChannel).isNotEmpty()) return byChannel

        // 2. Screen filter fallback when an audience filter is given.
        if (audience.isBlank()) return byChannel
        return RetrofitClient.api.getPlayletScreen(page, audience = audience)
    }

    fun updateFavoriteState(bookId: String) {
        isFavorite.value = LibraryStore.isFavorite(requireApplication(), bookId)
    }

    fun prefetchCdReaderEpisode(bookId: String, index: Int, force: Boolean) {
        val provider = DramaProvider.fromBookId(bookId)
        // Each CdReader provider has its repository; any other provider returns here.
        val holder = (if (provider == DramaProvider.IDRAMA) iDramaRepository else moboReelsRepository.takeIf { provider == DramaProvider.MOBO_REELS }) ?: return
        val episode = episodes.value.orEmpty().getOrNull(index) ?: return
        val videoPath = episode.videoPath
        // Skipped only when the current path is already signed, as judged by CdReaderMapper, and
        // force is off.
        val alreadySigned = !force && CdReaderMapper.isSignedPlayUrl(videoPath)
        if (alreadySigned) {
            return
        }
        val dramaId = DramaProvider.rawId(bookId) ?: return
        val chapterIndex = episode.chapterIndex ?: return
        viewModelScope.launch {
            // The loader gets the list index so it can write the result into that episode.
            cdReaderUrlLoader(holder, dramaId, chapterIndex, this@DramaViewModel, index)
        }
    }

    fun prefetchFlareFlowEpisode(bookId: String, index: Int, force: Boolean) {
        if (DramaProvider.fromBookId(bookId) != DramaProvider.FLARE_FLOW) return
        val episode = episodes.value.orEmpty().getOrNull(index) ?: return
        // Any non-blank path counts as present for FlareFlow.
        val urlPresent = !force && !episode.videoPath.isNullOrBlank()
        if (urlPresent) {
            return
        }
        val dramaId = DramaProvider.rawId(bookId) ?: return
        val chapterIndex = episode.chapterIndex ?: return
        viewModelScope.launch {
            flareFlowUrlLoader(this@DramaViewModel, dramaId, chapterIndex, index)
        }
    }

    fun prefetchKalosTvEpisode(bookId: String, index: Int, force: Boolean) {
        if (DramaProvider.fromBookId(bookId) != DramaProvider.KALOS_TV) return
        val episode = episodes.value.orEmpty().getOrNull(index) ?: return
        val urlPresent = !force && !episode.videoPath.isNullOrBlank()
        if (urlPresent) {
            return
        }
        val rawId = DramaProvider.rawId(bookId) ?: return
        // KalosTV episodes are fetched by their chapterId rather than their index, so an episode
        // without an id cannot be loaded.
        val titleId = episode.chapterId ?: return
        viewModelScope.launch {
            kalosTvUrlLoader(rawId, titleId, this@DramaViewModel, index)
        }
    }

    fun prefetchNartoEpisode(bookId: String, index: Int, force: Boolean) {
        if (!DramaProvider.isNartoBookId(bookId)) return
        val episode = episodes.value.orEmpty().getOrNull(index) ?: return
        // A Narto episode is fetched again when its path or its subtitle is missing, and the
        // loader is told which of the two applies.
        val subtitleMissing = episode.subtitleSrt.isNullOrBlank()
        val alreadyLoaded = !force && !episode.videoPath.isNullOrBlank() && !subtitleMissing
        if (alreadyLoaded) {
            return
        }
        val dramaId = DramaProvider.rawId(bookId) ?: return
        val chapterIndex = episode.chapterIndex ?: return
        // Skips episodes already being fetched.
        val cacheKey = "$bookId:$index"
        if (!subtitleRequestKeys.add(cacheKey)) return
        viewModelScope.launch {
            nartoDramaUrlLoader(this@DramaViewModel, dramaId, chapterIndex, subtitleMissing, episode, index, cacheKey)
        }
    }

    fun prefetchRushDramaEpisode(bookId: String, index: Int, forceLoad: Boolean) {
        if (DramaProvider.fromBookId(bookId) != DramaProvider.RUSH_DRAMA) return
        val episode = episodes.value.orEmpty().getOrNull(index) ?: return
        // Unlike the KalosTV and FlareFlow checks, the path must resolve to a playable URL, not
        // just be non-blank.
        val urlPresent = !forceLoad && hasPlayableUrl(episode, bookId)
        if (urlPresent) return
        val dramaId = DramaProvider.rawId(bookId) ?: return
        // Skips episodes already being fetched.
        val cacheKey = "${bookId}:$index"
        // Same duplicate guard as Narto, but keyed in rushDramaRequestKeys.
        if (!rushDramaRequestKeys.add(cacheKey)) return
        viewModelScope.launch {
            EpisodeRefreshJob(this@DramaViewModel, dramaId, episode, index, cacheKey, bookId).run()
        }
    }

    fun loadBrowseTab(tab: BrowseTab, forceRefresh: Boolean) {
        // Tabs of type 3 load the selected ranking topic instead of a channel feed.
        if (tab.channelType == 3) {
            loadRankingTopic(selectedRankingTopic.value, forceRefresh)
            return
        }
        // A tab whose end is reached, a page load in progress or an active job stops the call
        // unless it is forced; isLoadingMore stops it even when forced.
        val cached = tabHasMore[tab] == false
        if (isLoadingMore.value == true) return
        if (cached && !forceRefresh) return
        if (!forceRefresh && channelJob?.isActive == true) return
        channelJob?.cancel()
        channelJob = viewModelScope.launch {
            TabPageLoader(forceRefresh, this@DramaViewModel, tab).run()
        }
    }

    fun loadFlareFlowChannel(
        channel: FlareFlowChannel? = null,
        reset: Boolean = false,
        forceRefresh: Boolean = false
    ) {
        // A reset is skipped while a first load runs, unless forced, and otherwise cancels the
        // running job; paging stops at the end, while either loading flag is set, or while a job
        // is still active.
        if (reset) {
            if (channelLoadingState.value == true && !forceRefresh) return
            providerChannelJob?.cancel()
        } else {
            if (flareFlowEndReached || channelLoadingMoreState.value == true) return
            if (channelLoadingState.value == true) return
            if (providerChannelJob?.isActive == true) return
        }
        // An explicit channel becomes the selection, so later pages load the same channel.
        if (channel != null) flareFlowChannel.value = channel
        // A reset starts a new request generation.
        val requestId = if (reset) ++flareFlowRequestId else flareFlowRequestId
        providerChannelJob = viewModelScope.launch {
            channelLoadCoroutine(reset, channel, requestId)
        }
    }

    fun refreshFeatured(force: Boolean) {
        // forYouLoading is checked first, so even a forced call returns while a load runs; force
        // ignores only the end flag and the active job.
        if (forYouLoading.value == true) return
        if (forYouEndReached && !force) return
        if (!force && forYouJob?.isActive == true) return
        forYouJob?.cancel()
        forYouJob = viewModelScope.launch {
            dramaDedupeCoroutine(force)
        }
    }

    fun searchDramas(query: String, forceRefresh: Boolean) {
        val trimmed = query.trim()
        // A blank query clears the genre list.
        if (trimmed.isBlank()) {
            categoryJob?.cancel()
            lastQuery = ""
            filteredDramas.value = emptyList()
            categoryLoading.value = false
            categoryLoadingMore.value = false
            return
        }
        // Unless forced, a load already running keeps going and this call is dropped.
        if (!forceRefresh) {
            if (categoryLoading.value) return
            if (categoryLoadingMore.value == true) return
            if (categoryJob?.isActive == true) return
        }
        categoryJob?.cancel()
        categoryJob = viewModelScope.launch {
            DramaListRefresher(this@DramaViewModel, trimmed, forceRefresh).load()
        }
    }

    fun loadKalosTvChannel(
        channel: KalosTvChannel? = null,
        subTab: KalosTvSubTab? = null,
        reset: Boolean = false,
        forceRefresh: Boolean = false
    ) {
        // A reset is skipped while a first load runs, unless it is forced.
        if (reset) {
            if (channelLoadingState.value == true && !forceRefresh) return
            providerChannelJob?.cancel()
        } else {
            // Paging stops once kalosEndReached is set; a reset ignores it.
            if (kalosEndReached) return
            if (channelLoadingMoreState.value == true) return
            if (channelLoadingState.value == true) return
            if (providerChannelJob?.isActive == true) return
        }
        // An explicit channel becomes the selection, and the previous channel's sub-tabs are dropped.
        if (channel != null && channel != kalosTvChannel.value) {
            kalosTvChannel.value = channel
            kalosTvTabs.value = emptyList()
            kalosTvSubTab.value = null
        }
        // A reset starts a new request generation.
        val requestId = if (reset) ++kalosTvRequestId else kalosTvRequestId
        providerChannelJob = viewModelScope.launch {
            ChannelContentLoader(this@DramaViewModel, reset, channel, subTab, requestId).load()
        }
    }

    fun loadRankingTopic(topic: RankingTopic, forceRefresh: Boolean) {
        // Each topic has its own end flag. Like loadBrowseTab this uses channelJob, so switching
        // topic or tab cancels the load still running.
        val cached = endReachedByKey[topic.id] == true
        if (isLoadingMore.value == true) return
        if (cached && !forceRefresh) return
        if (!forceRefresh && channelJob?.isActive == true) return
        channelJob?.cancel()
        channelJob = viewModelScope.launch {
            loadTopicVideos(forceRefresh, this@DramaViewModel, topic)
        }
    }

    /**
     * Loads dramas related to the given book: the first page, or the next page appended
     * to the shown list when prefetching.
     */
    suspend fun loadDramas(currentBookId: String, currentBook: Drama?, isPrefetch: Boolean) {
        val existing = recommendations.value.orEmpty()
        // A first load returns early only when the end is reached and both a list and genres are
        // already there; otherwise it starts again from page 1.
        if (!isPrefetch && endReached && existing.isNotEmpty() && recommendationGenres.isNotEmpty()) return
        if (isPrefetch && endReached) return

        // A prefetch onto a shown list sets recommendationsLoadingMore instead of recommendationsLoading, which is used
        // for first loads.
        if (isPrefetch && existing.isNotEmpty()) recommendationsLoadingMore.value = true
        else recommendationsLoading.value = true

        try {
            if (!isPrefetch) {
                // A first load starts the related list again from page 1.
                recommendationsPage = 1; endReached = false

                // Take up to two genre labels of the current drama, using the known genre name where one matches
                val rawLabels = currentBook?.genreLabels.orEmpty()
                recommendationGenres = rawLabels
                    .take(2)
                    .map { label ->
                        GENRES.find { it.equals(label, ignoreCase = true) }
                            ?: label.replaceFirstChar { ch -> if (ch.isLowerCase()) ch.titlecase() else ch.toString() }
                    }
                    .ifEmpty { listOf("All") }
            }

            // The page is read once, so every request of this call asks for the same page.
            val pagePosition = recommendationsPage
            // The open drama's genres, lower-cased, for the scoring in step 4.
            val currentGenres = (currentBook?.genreLabels.orEmpty()).map { it.lowercase() }.toSet()
            val accumulated = mutableListOf<Drama>()

            // ── Step 1: Play screen API per genre ──
            for (genre in recommendationGenres) {
                // Each genre's failure is swallowed, so one failing request does not stop the
                // others; "All" is normalised to no theme.
                try {
                    val resp = RetrofitClient.api.getPlayletScreen(
                        pn = pagePosition.toString(),
                        psize = "20",
                        theme = normalizeFilterValue(genre)
                    )
                    accumulated.addAll(parseDramaArray(resp))
                } catch (e: Throwable) {
                }
            }

            // ── Step 2: Search API per genre for more results ──
            if (!isPrefetch) {
                for (genre in (currentBook?.genreLabels.orEmpty()).take(2)) {
                    // The searches stop once eight candidates other than the open drama are
                    // collected; they use the raw labels, not the canonical spellings.
                    if (accumulated.count { it.bookId != currentBookId } >= 8) break
                    try {
                        val searchResp = RetrofitClient.api
                            .searchDramas(genre, "1")
                        accumulated.addAll(parseDramaArray(searchResp))
                    } catch (e: Throwable) { }
                }

                // ── Step 3: Fallback to the already loaded lists ──
                if (accumulated.none { it.bookId != currentBookId }) {
                    accumulated.addAll(
                        allDramas.value.orEmpty() + trendingDramas.value.orEmpty() + forYouDramas.value.orEmpty()
                            + tabDramas.value.orEmpty().values.flatten()
                    )
                }
            }

            // A prefetch leaves out the dramas already shown, so the page appended adds only new
            // ones.
            val excludeIds = if (isPrefetch) recommendations.value.orEmpty().mapNotNull { it.bookId }.toSet() else emptySet()

            val filtered = accumulated
                .filter { it.bookId?.isNotBlank() == true && it.bookId != currentBookId && it.bookId !in excludeIds }
                .distinctBy { it.bookId }

            // ── Step 4: Sort by genre relevance, prefer dramas sharing a genre ──
            val sorted = if (!isPrefetch && currentGenres.isNotEmpty()) {
                // Example: with current genres {romance, ceo}, a drama tagged [Romance, CEO]
                // scores 2 and ranks above one tagged [Romance]; ties go to the higher play count.
                val withGenreScore = filtered.sortedWith(
                    compareByDescending<Drama> { it.genreLabels?.count { g -> g.lowercase() in currentGenres } ?: 0 }
                        .thenByDescending { parsePlayCount(it) }
                )
                val genreMatched = withGenreScore.filter { b ->
                    b.genreLabels?.any { g -> g.lowercase() in currentGenres } == true
                }
                // Only genre-sharing dramas are kept when there are any; otherwise all are kept,
                // and with every score at 0 they are ordered by play count alone.
                if (genreMatched.isNotEmpty()) genreMatched else withGenreScore
            } else filtered

            // ── Publish, only while this book is still the current one ──
            if (episodesBookId.value != currentBookId) return

            // An empty page ends the paging.
            if (sorted.isEmpty()) { endReached = true
                // ── Last resort: show the already loaded lists when nothing was found ──
                if (!isPrefetch && recommendations.value.orEmpty().isEmpty()) {
                    val fallback = (trendingDramas.value.orEmpty() + forYouDramas.value.orEmpty())
                        .filter { it.bookId != currentBookId }.distinctBy { it.bookId }
                    recommendations.value = fallback
                }
            } else {
                // The page moves forward only after a page that gave results.
                recommendationsPage = pagePosition + 1
                recommendations.value = if (isPrefetch) recommendations.value.orEmpty() + sorted else sorted
            }
        } catch (e: Exception) {
            e.printStackTrace()

            // ── Error fallback: show the already loaded lists ──
            if (!isPrefetch && episodesBookId.value == currentBookId) {
                if (recommendations.value.orEmpty().isEmpty()) {
                    val fallback = (trendingDramas.value.orEmpty() + forYouDramas.value.orEmpty())
                        .filter { it.bookId != currentBookId }.distinctBy { it.bookId }
                    recommendations.value = fallback
                }
            }
            endReached = true
        } finally {
            // The flags are cleared only while this book is still open, so a stale load does not
            // clear the flags of a newer book's load.
            if (episodesBookId.value == currentBookId) { recommendationsLoading.value = false; recommendationsLoadingMore.value = false }
        }
    }

    fun selectProvider(provider: DramaProvider, refresh: Boolean) {
        // Switching to another provider clears its search; selecting the same one again keeps it.
        if (selectedProvider.value != provider) {
            clearProviderSearch()
        }
        _selectedProvider.value = provider
        if (provider == DramaProvider.RUSH_DRAMA) {
            selectedGenre.value = null
            if (banners.value.isEmpty() || refresh) {
                // Built only when empty or on refresh. Cards from allDramas come before
                // trendingDramas, and the first card per bookId wins. Example: 10 + 15 media cards
                // sharing 5 ids give 20 unique, and only the first 18 are kept.
                _banners.value = (allDramas.value + trendingDramas.value)
                    .filter { it.hasMediaCard }
                    .distinctBy { it.bookId }
                    .take(18)
            }
        } else if (provider == DramaProvider.KALOS_TV) {
            // Each other provider starts its first load with a reset, forced when refresh is set.
            loadKalosTvChannel(reset = true, forceRefresh = refresh)
        } else if (provider == DramaProvider.FLARE_FLOW) {
            loadFlareFlowChannel(reset = true, forceRefresh = refresh)
        } else if (DramaProvider.NARTO_BACKED_PROVIDERS.contains(provider)) {
            loadNartoSection(reset = true, force = refresh)
        } else if (DramaProvider.CD_READER_PROVIDERS.contains(provider)) {
            loadCdReaderChannel(reset = true)
        }
    }

    /**
     * One page of a MoboReels/IDrama channel. A reset without a channel fetches the provider's
     * channels again and starts from the first (Home); a reset with one shows that channel from
     * page 1; otherwise the next page is appended, until a short page ends the channel.
     */
    fun loadCdReaderChannel(channel: CdReaderChannel? = null, reset: Boolean = false) {
        if (reset) {
            // A reset cancels the running load; a next-page call returns at the end or while
            // either loading flag is set.
            moboReelsJob?.cancel()
        } else if (moboReelsEndReached || _moboReelsLoading.value || _moboReelsLoadingMore.value) {
            return
        }
        val repository = if (selectedProvider.value == DramaProvider.IDRAMA) iDramaRepository else moboReelsRepository
        // A channel passed in becomes the selection before launching, so the job below loads it.
        if (channel != null) cdReaderChannel.value = channel
        moboReelsJob = viewModelScope.launch {
            // The job is taken here so the finally block can tell whether it was cancelled.
            val job = coroutineContext[Job]
            if (reset) {
                _moboReelsLoading.value = true
                _moboReelsError.value = null
                moboReelsPage = 1
                moboReelsEndReached = false
            } else {
                _moboReelsLoadingMore.value = true
            }
            try {
                // A reset without a channel fetches the channel list again; a failed response
                // shows the error, empties the list and stops.
                if (reset && channel == null) {
                    val channels = repository.service.getChannels()
                    if (!channels.isSuccess) {
                        _moboReelsError.value = channels.message ?: "${repository.provider.displayName} unavailable"
                        _moboReelsDramas.value = emptyList()
                        return@launch
                    }
                    cdReaderChannels.value = channels.result.orEmpty()
                    cdReaderChannel.value = cdReaderChannels.value.firstOrNull()
                }
                val active = cdReaderChannel.value ?: CdReaderChannel.HOME
                // Uses the selected channel, or CdReaderChannel.HOME when none is set.
                val response = repository.service.getChannel(active.id, moboReelsPage, moboReelsPageSize)
                if (!response.isSuccess) {
                    if (reset) {
                        _moboReelsError.value = response.message ?: "${repository.provider.displayName} unavailable"
                        _moboReelsDramas.value = emptyList()
                    }
                    // Any failed page ends the paging; only a reset shows the error and empties
                    // the list.
                    moboReelsEndReached = true
                    return@launch
                }
                val dramas = response.result.orEmpty().map(repository.toDrama).filter { !it.bookId.isNullOrBlank() }
                // A reset replaces the list; a later page is appended and de-duplicated by bookId,
                // keeping the first copy.
                _moboReelsDramas.value = if (reset) dramas else (_moboReelsDramas.value + dramas).distinctBy { it.bookId }
                // The count comes from the raw page, before items without ids are dropped: 20
                // items move on to page 2, while 13 end the channel.
                moboReelsEndReached = response.result.orEmpty().size < moboReelsPageSize
                if (!moboReelsEndReached) moboReelsPage += 1
                // hasMore is shared with other loaders and reflects the last CdReader page.
                hasMore.value = !moboReelsEndReached
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that the general catch below does not swallow it.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                if (reset) _moboReelsError.value = e.message ?: "Could not reach ${repository.provider.displayName}"
            } finally {
                // A cancelled reset leaves the flags to the load that replaced it.
                if (job?.isCancelled != true) {
                    _moboReelsLoading.value = false
                    _moboReelsLoadingMore.value = false
                }
            }
        }
    }

    /**
     * A failed or null gson result gives null. An element that is not an object is kept only with
     * a bookId; for objects, the name, cover, id, count and tags are filled from the raw keys.
     */
    private fun parseDramaItem(jsonElement: JsonElement): Drama? {
        val drama = try {
            gson.fromJson(jsonElement, Drama::class.java)
        } catch (e: Exception) {
            return null
        } ?: return null
        val asJsonObject = if (jsonElement.isJsonObject) jsonElement.asJsonObject else null
        if (asJsonObject == null) {
            return if (drama.bookId.isNullOrBlank()) null else drama
        }
        try {
            val totalCount = episodeCount(asJsonObject)
            var result = drama
            if (result.bookName.isNullOrBlank()) {
                val title =
                    firstTrimmedString(asJsonObject, "vod_name", "name", "title", "bookName")
                if (title != null) {
                    result = result.copy(bookName = title)
                }
            }
            // The cover is replaced only when it is not usable, by the first usable URL among
            // these keys.
            if (!isUsablePosterUrl(result.cover)) {
                val poster = listOf(
                    "cover",
                    "vod_pic",
                    "pic",
                    "vertical_cover",
                    "poster",
                    "cover_url"
                ).asSequence().map { key: String ->
                    firstString(
                        asJsonObject,
                        key
                    )
                }.firstOrNull { url: String? -> isUsablePosterUrl(url) }
                if (poster != null) {
                    result = result.copy(cover = poster)
                }
            }
            // The id fallback also fills a null name or cover, though not a blank one; an item
            // still without an id is dropped.
            if (result.bookId.isNullOrBlank()) {
                result = result.copy(
                    bookId = firstTrimmedString(asJsonObject, "id", "vod_id", "bookId", "book_id"),
                    bookName = result.bookName ?: firstTrimmedString(
                        asJsonObject,
                        "title",
                        "vod_name",
                        "name",
                        "bookName"
                    ),
                    cover = result.cover ?: firstTrimmedString(asJsonObject, "cover", "vod_pic", "pic")
                )
                if (result.bookId.isNullOrBlank()) {
                    return null
                }
            }
            val parsedTags = result.tags?.takeIf { it.isNotEmpty() } ?: asJsonObject.parseTags()
            // The model's positive count wins, then the raw keys, then the count recorded in
            // chapterCounts; a found count is recorded again.
            val chapterCount = if ((result.chapterCount ?: 0) > 0) {
                result.chapterCount
            } else {
                totalCount
            }
            if (chapterCount != null && chapterCount > 0) {
                chapterCounts[result.bookId!!] = chapterCount
                result = result.copy(chapterCount = chapterCount, tags = parsedTags)
            } else {
                val cachedCount = result.bookId?.let { chapterCounts[it] }
                if (cachedCount != null) {
                    result = result.copy(chapterCount = cachedCount, tags = parsedTags)
                } else {
                    // The identity check avoids a copy when the parsed tags are the model's own
                    // list.
                    if (parsedTags !== result.tags) {
                        result = result.copy(tags = parsedTags)
                    }
                }
            }
            return if (result.bookId.isNullOrBlank()) null else result
        } catch (_: Exception) {
        }
        // Any exception while filling the fields drops the item.
        return null
    }

    /**
     * Parses every item that extractListItems finds through parseDramaItem, dropping the nulls; a
     * failure of the whole walk is printed and gives an empty list.
     */
    fun parseDramaArray(jsonElement: JsonElement): List<Drama> {
        return try {
            val arrayList = ArrayList<Drama>()
            val it = extractListItems(jsonElement).iterator()
            while (it.hasNext()) {
                val parsed = parseDramaItem(it.next())
                if (parsed != null) {
                    arrayList.add(parsed)
                }
            }
            arrayList
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<Drama>()
        }
    }

    fun parseEpisodeArray(jsonElement: JsonElement): List<Episode> {
        return try {
            val arrayList = ArrayList<Episode>()
            val it = extractListItems(jsonElement).iterator()
            while (it.hasNext()) {
                val element = it.next()
                var episode: Episode? = null
                try {
                    // Objects must look like an episode; other elements are parsed as they are.
                    if (!element.isJsonObject || looksLikeEpisode(element.asJsonObject)) {
                        val fromJson = gson.fromJson<Episode?>(
                            element,
                            Episode::class.java
                        )
                        if (fromJson == null) {
                            continue
                        }
                        if (element.isJsonObject) {
                            val asJsonObject = element.asJsonObject
                            // The image and video URL are the first non-blank values among these
                            // keys, in order.
                            val image = listOf("cover", "chapterImg", "chapter_img", "thumb", "image", "img_url")
                                .asSequence().map { key: String ->
                                    firstString(
                                        asJsonObject,
                                        key
                                    )
                                }.firstOrNull { !it.isNullOrBlank() }
                            val videoUrl = listOf(
                                "m3u8_url",
                                "video_url",
                                "videoPath",
                                "play_url",
                                "url",
                                "org_url"
                            ).asSequence().map { key: String ->
                                firstString(
                                    asJsonObject,
                                    key
                                )
                            }.firstOrNull { !it.isNullOrBlank() }
                            val chapterId = listOf("id", "chapterId", "episode_id").asSequence().mapNotNull { key: String ->
                                    firstString(asJsonObject, key)
                                }.firstOrNull()
                            // The index is taken from collection_order, then collection, then
                            // chapterIndex. A non-numeric string here throws, and the catch below
                            // drops the element.
                            var num: Int? = (asJsonObject["collection_order"] as? JsonPrimitive)?.asInt
                            if (num == null) {
                                num = (asJsonObject["collection"] as? JsonPrimitive)?.asInt
                            }
                            if (num == null) {
                                num = (asJsonObject["chapterIndex"] as? JsonPrimitive)?.asInt
                            }
                            episode = fromJson.copy(
                                chapterId = fromJson.chapterId ?: chapterId,
                                chapterIndex = fromJson.chapterIndex ?: num,
                                chapterImg = RushDramaCrypto.normalizeCoverUrl(
                                    fromJson.chapterImg
                                        ?.takeIf { c: String -> !c.isBlank() }
                                        ?: image
                                )
                                    .takeIf { c: String -> !c.isBlank() },
                                videoPath = fromJson.videoPath
                                    ?.takeIf { v0: String -> !v0.isBlank() }
                                    ?: videoUrl,
                                videoResolution = fromJson.videoResolution
                                    ?: firstString(
                                        asJsonObject,
                                        "video_resolution",
                                        "resolution"
                                    ),
                                cdnList = parseExtraList(
                                    asJsonObject,
                                    fromJson.videoPath
                                        ?.takeIf { v0: String -> !v0.isBlank() }
                                        ?: videoUrl
                                )
                                    ?: fromJson.cdnList
                            )
                        } else
                            episode = fromJson
                    }
                } catch (e: Exception) {
                }
                if (episode != null) {
                    arrayList.add(episode)
                }
            }
            arrayList
        } catch (ex: Exception) {
            ex.printStackTrace()
            emptyList<Episode>()
        }
    }

    /**
     * Caches a reserve video URL for [bookId] taken from the loaded dramas,
     * or starts resolving it in the background if none is available.
     */
    fun ensureReserveVideoPath(bookId: String) {
        if (bookId.isBlank()) return

        // Already resolved or in flight
        if (videoUrlCache.containsKey(bookId) || pendingReserveIds.contains(bookId)) return

        // Try to build a direct URL from the drama's reserve video path
        val allResolved = allDramas.value + trendingDramas.value + forYouDramas.value
        val drama = allResolved.find { it.bookId == bookId }
        // The path is resolved by EpisodeUrlResolver exactly as an episode path would be.
        val directUrl = drama?.reserveVideoPath?.takeIf { it.isNotBlank() }?.let { rawPath ->
            EpisodeUrlResolver.resolve(Episode(videoPath = rawPath), bookId = bookId)
        }
        if (directUrl != null && !directUrl.isBlank()) {
            videoUrlCache[bookId] = directUrl
            // A copy of the cache is published, so the flow emits a new map.
            reserveVideoPaths.value = videoUrlCache.toMap()
            return
        }

        // Otherwise resolve in the background
        pendingReserveIds.add(bookId)
        viewModelScope.launch {
            // TitleCacheWriter takes over the pending id.
            TitleCacheWriter(this@DramaViewModel, bookId)(this)
        }
    }

    /**
     * Replaces both library flows with what LibraryStore returns; every change to the library ends
     * by calling this.
     */
    fun loadLibrary() {
        val ctx = requireApplication()
        continueWatching.value = LibraryStore.loadContinueWatching(ctx)
        favorites.value = LibraryStore.loadFavorites(ctx)
    }

    /**
     * Only forYouDramas is filtered; the other drama lists keep the entry.
     */
    fun removeDrama(bookId: String) {
        if (bookId.isBlank()) return
        forYouDramas.value = forYouDramas.value.filter { it.bookId != bookId }
    }

    // The recommended list of the first home load.
    suspend fun loadRecentDramas(): List<Drama> =
        parseDramaArray(RetrofitClient.api.getTrending()).filter { !it.bookId.isNullOrBlank() }

    // Applies the chapter counts already known to a list, before the missing ones are fetched.
    fun loadStateChapters(state: MutableStateFlow<List<Drama>>) {
        state.value = applyChapterCounts(state.value)
    }

    fun loadTabChapters(tab: BrowseTab) {
        val list = tabDramas.value[tab] ?: return
        // A tab without a list is left alone; adding the pair builds a new map, so the flow emits.
        tabDramas.value = tabDramas.value + (tab to applyChapterCounts(list))
    }

    // The KalosTV counterpart of finishSectionWithError: a reset shows the error and empties the
    // list, and paging stops.
    fun finishLoading(reset: Boolean, message: String?) {
        if (reset) {
            kalosError.value = message
            kalosDramas.value = emptyList()
        }
        kalosEndReached = true
        hasMore.value = false
    }

    // Reloads the browse tabs, the ranking topics and the filter groups.
    fun refresh() {
        viewModelScope.launch { loadChannels(this@DramaViewModel) }
    }

    // Selects a ranking topic; the collector in init loads it.
    fun selectRankingTopic(topic: RankingTopic) {
        _selectedRankingTopic.value = topic
    }

    // Chooses one option of a filter group; the Categories tab then loads with it.
    fun selectFilter(key: String, option: String) {
        // Adding the pair builds a new map, so the flow emits and the collector in init resets
        // categoryPage; choosing the option already chosen gives an equal map and no emission.
        _selectedFilters.value = selectedFilters.value + (key to option)
    }

    // Selects a browse tab (null for none) and loads it.
    fun selectBrowse(tab: BrowseTab?) {
        selectedTab.value = tab
        if (tab != null) loadBrowseTab(tab, false)
    }

    // The valid book id for a link's id, else the id of the drama found by the link's title.
    suspend fun resolveBookId(bookId: String?, query: String?): String? =
        withContext(Dispatchers.IO, BookIdResolver(bookId, this, query))

    // Loads the next page of related dramas of the open drama.
    fun loadMore(force: Boolean) {
        // Does nothing without an open book; unless forced, a load already running keeps going.
        val bookId = episodesBookId.value ?: return
        if (!force && recommendationsJob?.isActive == true) return
        recommendationsJob?.cancel()
        recommendationsJob = viewModelScope.launch { RecommendationsLoader(this@DramaViewModel, bookId).load() }
    }

    // Resolves a preview URL again from the network after the cached one failed to play.
    fun reloadPlayUrl(bookId: String) {
        // A fetch already running for this book is not started twice. The cached URL is dropped
        // and the map republished before fetching again.
        if (bookId.isBlank() || !pendingReserveIds.add(bookId)) return
        videoUrlCache.remove(bookId)
        reserveVideoPaths.value = videoUrlCache.toMap()
        viewModelScope.launch { TitleCacheWriter(this@DramaViewModel, bookId)(this) }
    }

    // Saves where the player is in a drama, which Continue Watching then shows.
    fun saveProgress(bookId: String, drama: Drama?, episode: Episode?, positionMs: Long) {
        // The index is where this episode sits in the list, found by equality, else the episode
        // playing: an episode not in the list saves currentlyPlayingIndex. The cover prefers
        // displayCover.
        val index = episodes.value.indexOf(episode).takeIf { it >= 0 } ?: currentlyPlayingIndex
        val cover = drama?.displayCover?.takeIf { it.isNotBlank() } ?: drama?.cover
        LibraryStore.saveProgress(requireApplication(), WatchProgress(bookId, drama?.bookName, cover, index, positionMs, drama?.chapterCount))
        loadLibrary()
    }

    fun markEpisodeStarted(bookId: String, index: Int) {
        currentlyPlayingIndex = index
        // A resume point already on this episode keeps its position.
        if (LibraryStore.getProgress(requireApplication(), bookId)?.episodeIndex == index) return
        // Otherwise a new episode starts with a resume point at position 0.
        saveProgress(bookId, selectedDrama.value?.takeIf { it.bookId == bookId }, episodes.value.getOrNull(index), 0L)
    }

    // A drama watched to its end leaves Continue Watching.
    fun markFinished(bookId: String, drama: Drama?) {
        // The progress entry is removed and the library reloaded.
        LibraryStore.removeProgress(requireApplication(), bookId)
        loadLibrary()
    }

    fun removeFavorite(bookId: String) {
        // isFavorite is read again from the store before the library is reloaded.
        LibraryStore.removeFavorite(requireApplication(), bookId)
        updateFavoriteState(bookId)
        loadLibrary()
    }
}

package app.drama

import android.app.Application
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
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaBadge
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.FlareFlowSession
import com.tellato.freereels.data.KalosTvSession
import com.tellato.freereels.data.MoboReelsClient
import com.tellato.freereels.data.MoboReelsMapper
import com.tellato.freereels.data.RankingTopic
import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * Each piece of screen state is a private MutableStateFlow exposed as a read-only StateFlow. Only
 * this class can change it, and collectors always get the latest value.
 */
class DramaViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        val GENRES = listOf(
            "Fantasy", "Romance", "Urban", "CEO", "Revenge", "Werewolf",
            "Sweet", "Action", "History", "Comedy", "Suspense", "War", "School", "Period", "Rebirth", "Counterattack"
        )
    }

    /**
     * Gson uses this adapter for every String it deserializes, not just chosen fields. DramaBadge
     * values go through the same adapter class with a different argument.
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
    private val requestLimiter = Semaphore(4)

    private val _banners = MutableStateFlow<List<Drama>>(emptyList())
    val banners: StateFlow<List<Drama>> = _banners
    private val _trendingDramas = MutableStateFlow<List<Drama>>(emptyList())
    val trendingDramas: StateFlow<List<Drama>> = _trendingDramas
    private val _newReleases = MutableStateFlow<List<Drama>>(emptyList())
    val newReleases: StateFlow<List<Drama>> = _newReleases
    /**
     * These start from the FALLBACK lists, so tabs, topics and filter groups are never empty
     * before the network replaces them.
     */
    private val _browseTabs = MutableStateFlow<List<BrowseTab>>(BrowseTab.FALLBACK)
    val browseTabs: StateFlow<List<BrowseTab>> = _browseTabs
    private val _tabDramas = MutableStateFlow<Map<String, List<Drama>>>(emptyMap())
    val tabDramas: StateFlow<Map<String, List<Drama>>> = _tabDramas
    private val _rankingTopics = MutableStateFlow<List<RankingTopic>>(RankingTopic.FALLBACK)
    val rankingTopics: StateFlow<List<RankingTopic>> = _rankingTopics
    private val _selectedRankingTopic = MutableStateFlow<RankingTopic>(RankingTopic.RISING)
    val selectedRankingTopic: StateFlow<RankingTopic> = _selectedRankingTopic
    private val _rankingsData = MutableStateFlow<Map<String, List<Drama>>>(emptyMap())
    val rankingsData: StateFlow<Map<String, List<Drama>>> = _rankingsData
    private val _categoryFilterGroups = MutableStateFlow<List<CategoryFilterGroup>>(CategoryFilterGroup.FALLBACK)
    val categoryFilterGroups: StateFlow<List<CategoryFilterGroup>> = _categoryFilterGroups

    // Every filter group starts with "All" selected.
    private val _selectedFilters = MutableStateFlow<Map<String, String>>(
        CategoryFilterGroup.FALLBACK.associate { group -> group.key to "All" }
    )
    val selectedFilters: StateFlow<Map<String, String>> = _selectedFilters
    private val _categoryLoading = MutableStateFlow(false)
    val categoryLoading: StateFlow<Boolean> = _categoryLoading
    private var categoryPage = 1
    private var browsePage = 1
    private var categoryJob: Job? = null
    private val _categoryLoadingMore = MutableStateFlow(false)
    val categoryLoadingMore: StateFlow<Boolean> = _categoryLoadingMore
    private val _categoryEndReached = MutableStateFlow(false)
    val categoryEndReached: StateFlow<Boolean> = _categoryEndReached
    private val tabPages = LinkedHashMap<String, Int>()
    private val tabHasMore = LinkedHashMap<String, Boolean>()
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
    private val _searchResults = MutableStateFlow<List<Drama>>(emptyList())
    val searchResults: StateFlow<List<Drama>> = _searchResults
    private val _searchSuggestions = MutableStateFlow<List<String>>(emptyList())
    val searchSuggestions: StateFlow<List<String>> = _searchSuggestions
    private val _searchLoadingMore = MutableStateFlow(false)
    val searchLoadingMore: StateFlow<Boolean> = _searchLoadingMore
    private val _detailLoading = MutableStateFlow(false)
    val detailLoading: StateFlow<Boolean> = _detailLoading
    private val _selectedDrama = MutableStateFlow<Drama?>(null)
    val selectedDrama: StateFlow<Drama?> = _selectedDrama
    private val _episodes = MutableStateFlow<List<Episode>>(emptyList())
    val episodes: StateFlow<List<Episode>> = _episodes
    private val _recommendations = MutableStateFlow<List<Drama>>(emptyList())
    val recommendations: StateFlow<List<Drama>> = _recommendations
    private val _episodesLoading = MutableStateFlow(false)
    val episodesLoading: StateFlow<Boolean> = _episodesLoading
    private val _unlocking = MutableStateFlow(false)
    val unlocking: StateFlow<Boolean> = _unlocking
    private var searchJob: Job? = null
    private var searchPage = 1
    private var searchEndReached = false
    private var lastSearchResults: List<Drama> = emptyList()
    private val _searchError = MutableStateFlow<String?>(null)
    private val _watchHistory = MutableStateFlow<List<Drama>>(emptyList())
    val watchHistory: StateFlow<List<Drama>> = _watchHistory
    private val _favorites = MutableStateFlow<List<Drama>>(emptyList())
    val favorites: StateFlow<List<Drama>> = _favorites
    private val _libraryLoading = MutableStateFlow(false)
    val libraryLoading: StateFlow<Boolean> = _libraryLoading
    private val _forYouDramas = MutableStateFlow<List<Drama>>(emptyList())
    val forYouDramas: StateFlow<List<Drama>> = _forYouDramas
    private val _forYouLoading = MutableStateFlow(false)
    val forYouLoading: StateFlow<Boolean> = _forYouLoading
    private val _forYouLoadingMore = MutableStateFlow(false)
    val forYouLoadingMore: StateFlow<Boolean> = _forYouLoadingMore
    private var forYouJob: Job? = null
    private var forYouPage = 1
    private var forYouEndReached = false
    private var forYouCursor = ""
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
    private val _providerSearchResults = MutableStateFlow<List<Drama>>(emptyList())
    val providerSearchResults: StateFlow<List<Drama>> = _providerSearchResults
    private val _providerGenres = MutableStateFlow<List<String>>(emptyList())
    val providerGenres: StateFlow<List<String>> = _providerGenres
    private val _selectedProviderGenre = MutableStateFlow<String?>(null)
    val selectedProviderGenre: StateFlow<String?> = _selectedProviderGenre
    private val _providerGenreDramas = MutableStateFlow<List<Drama>>(emptyList())
    val providerGenreDramas: StateFlow<List<Drama>> = _providerGenreDramas
    private val moboReelsRepository = ProviderRepository(
        DramaProvider.MOBO_REELS,
        MoboReelsClient.api,
        MoboReelsMapper::toDrama,
        MoboReelsMapper::toEpisode
    )
    private val _moboReelsDramas = MutableStateFlow<List<Drama>>(emptyList())
    private val _moboReelsLoading = MutableStateFlow(false)
    val moboReelsLoading: StateFlow<Boolean> = _moboReelsLoading
    private val _moboReelsLoadingMore = MutableStateFlow(false)
    val moboReelsLoadingMore: StateFlow<Boolean> = _moboReelsLoadingMore
    private val _moboReelsError = MutableStateFlow<String?>(null)
    val moboReelsError: StateFlow<String?> = _moboReelsError
    private var moboReelsJob: Job? = null
    private var moboReelsPage = 1
    private var moboReelsEndReached = false
    private var moboReelsTotal = 0
    private val moboReelsPageSize = 20
    private var kalosPage = 1
    private var kalosEndReached = false
    private var kalosTotal = 0
    private val kalosPageSize = 20
    private var kalosCursor: String? = null
    private val _kalosDramas = MutableStateFlow<List<Drama>>(emptyList())
    val kalosDramas: StateFlow<List<Drama>> = _kalosDramas
    private val _kalosError = MutableStateFlow<String?>(null)
    val kalosError: StateFlow<String?> = _kalosError
    private val _flareFlowDramas = MutableStateFlow<List<Drama>>(emptyList())
    val flareFlowDramas: StateFlow<List<Drama>> = _flareFlowDramas
    private val _flareFlowError = MutableStateFlow<String?>(null)
    val flareFlowError: StateFlow<String?> = _flareFlowError
    private val _flareFlowEpisodes = MutableStateFlow<List<Episode>>(emptyList())
    val flareFlowEpisodes: StateFlow<List<Episode>> = _flareFlowEpisodes
    private var flareFlowPage = 1
    private var flareFlowEndReached = false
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
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    /**
     * Both sessions are initialized and saved state is restored before any collector or request
     * starts. Loads launched here then see the restored values.
     */
    init {
        KalosTvSession.ensureInitialized(requireApplication())
        FlareFlowSession.ensureInitialized(requireApplication())
        restoreState()
        // This reads _rankingTopics when it runs, which may still be the fallback list if topics
        // have not been fetched yet.
        viewModelScope.launch(Dispatchers.IO) {
            _newReleases.value = loadNewDramas()
        }
        viewModelScope.launch {
            // A StateFlow delivers its current value to a new collector, so this loads the initial
            // RISING topic once at start. Re-setting an equal topic emits nothing and does not
            // reload.
            selectedRankingTopic.collect { topic -> loadRankingTopic(topic, false) }
        }
        viewModelScope.launch {
            // This also runs once for the initial filters. Assigning an equal map is conflated and
            // does not reset the page.
            selectedFilters.collect { categoryPage = 1 }
        }
        refreshFeatured(forceRefresh = true)
        viewModelScope.launch {
            // Changing the provider restarts the feed at page 1. An equal provider emits nothing.
            selectedProvider.collect { feedPage = 1 }
        }
    }

    /**
     * Kotlin initializes properties in the order they are written, so these fields are still null
     * while the init block above runs. Anything init calls synchronously must not touch them
     * unless they are moved above init.
     */
    private val topicCache = LinkedHashMap<String, List<Drama>>()
    private val loadedTopicIds = LinkedHashSet<String>()
    private val _topicDramas = MutableStateFlow<Map<String, List<Drama>>>(emptyMap())
    val topicDramas: StateFlow<Map<String, List<Drama>>> = _topicDramas

    // Fills the stream fields from the fresh episode and keeps the base episode's own metadata.
    private fun mergeEpisode(base: Episode, fresh: Episode): Episode {
        // A blank path or an empty CDN list counts as missing and keeps the base value. Every
        // other field prefers base and takes fresh only where base is null.
        val videoPath = fresh.videoPath?.takeUnless { it.isBlank() } ?: base.videoPath
        val cdnList = fresh.cdnList?.takeIf { it.isNotEmpty() } ?: base.cdnList
        return base.copy(
            chapterId = base.chapterId ?: fresh.chapterId,
            chapterIndex = base.chapterIndex ?: fresh.chapterIndex,
            chapterImg = base.chapterImg ?: fresh.chapterImg,
            cdnList = cdnList,
            videoPath = videoPath,
            videoResolution = base.videoResolution ?: fresh.videoResolution
        )
    }

    private suspend fun loadNewDramas(): List<Drama> {
        // The topic is matched by name, ignoring case, among the loaded topics. NEW_DRAMA is used
        // only when none matches. The page is sent as the string "1".
        val topic = _rankingTopics.value.firstOrNull { it.name.equals("New Drama", ignoreCase = true) }
            ?: RankingTopic.NEW_DRAMA
        // Any failure in the request or parsing yields an empty list. Entries without a bookId are
        // then removed before sorting.
        return runCatching {
            val json = RetrofitClient.api.getTopicVideos(topic.id, topic.name, "1")
            parseTopicDramas(json)
        }.getOrDefault(emptyList())
            .filter { !it.bookId.isNullOrBlank() }
            .sortedWith(DramaSortComparator(this, 1))
    }

    // Uses the "tags" array when present, otherwise collects tags from the other tag-like fields.
    private fun JsonObject.parseTags(): List<Any> {
        val tags = get("tags")
        // A non-empty "tags" array wins and its raw elements are returned unconverted, which is
        // why the result type is Any. An empty array falls through to the other fields.
        if (tags != null && tags is JsonArray && tags.asJsonArray.size() > 0) {
            return tags.asJsonArray.map { it }
        }
        // Keys are read in this order and each value is split on commas. Duplicates are matched
        // trimmed and case-insensitively, but the first spelling is kept as written. For example,
        // theme "Romance, romance,CEO" gives ["Romance", "CEO"]. A non-primitive value is split
        // from its JSON text.
        return sequenceOf("theme", "background", "vod_class", "vod_tag")
            .mapNotNull { key -> get(key) }
            .map { element -> if (element.isJsonPrimitive) element.asString else element.toString() }
            .flatMap { value -> value.split(',').asSequence() }
            .filter { it.isNotBlank() }
            .distinctBy { it.trim().lowercase() }
            .toList()
    }

    private fun parseBrowseTabs(json: JsonElement): List<BrowseTab> =
        extractObjects(json).mapNotNull { obj ->
            val id = pickString(obj, "id", "channel_id") ?: return@mapNotNull null
            val name = pickString(obj, "channel_name", "name") ?: return@mapNotNull null
            // asInt throws on a primitive that is not numeric, and the catch retries the text with
            // toIntOrNull. For example, "abc" gives null, while an object or array gives null
            // without throwing. Either way the tab falls back to type 1.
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
}

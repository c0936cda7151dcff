package app.drama

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.tellato.freereels.data.BrowseTab
import com.tellato.freereels.data.CategoryFilterGroup
import com.tellato.freereels.data.CdnInfo
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.RetrofitClient
import com.tellato.freereels.data.VideoPath
import com.tellato.freereels.data.parseVideoHeight
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Locale
import java.util.regex.Pattern

class DramaViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        val GENRES = listOf(
            "Fantasy", "Romance", "Urban", "CEO", "Revenge", "Werewolf",
            "Sweet", "Action", "History", "Comedy", "Suspense", "War", "School", "Period", "Rebirth", "Counterattack"
        )
    }

    var initialLoadDone = false

    @Volatile
    var cachedLanguage: String? = null
    var lastChannelId: String? = null

    val browseTabs = MutableStateFlow<List<BrowseTab>>(emptyList())
    val selectedTab = MutableStateFlow<BrowseTab?>(null)
    val channelDramas = MutableStateFlow<List<Drama>>(emptyList())
    val isLoading = MutableStateFlow(false)
    val isLoadingMore = MutableStateFlow(false)
    val hasMore = MutableStateFlow(true)
    val errorMessage = MutableStateFlow<String?>(null)
    val forYouDramas = MutableStateFlow<List<Drama>>(emptyList())
    val banners = MutableStateFlow<List<Drama>>(emptyList())

    // Filter options: API /filter-types se dynamic aayenge
    val _categoryFilters = MutableStateFlow<List<CategoryFilterGroup>>(emptyList())
    val filteredDramas = MutableStateFlow<List<Drama>>(emptyList())
    val selectedFilters = MutableStateFlow<Map<String, String>>(emptyMap())
    val searchQuery = MutableStateFlow("")

    val filterCache = LinkedHashMap<String, List<Drama>>()
    val bookCache = LinkedHashMap<String, Drama>()

    val searchResults = MutableStateFlow<List<Drama>>(emptyList())
    val searchFocused = MutableStateFlow(false)
    val currentDrama = MutableStateFlow<Drama?>(null)
    val currentStreams = MutableStateFlow<List<VideoPath>>(emptyList())
    val currentVideoIndex = MutableStateFlow(0)
    var pageNumber = 1
    var forYouBuffer: List<Drama> = emptyList()
    val rankingTopics = MutableStateFlow<List<Any?>>(emptyList())
    val bookmarkedDramas = MutableStateFlow<List<Drama>>(emptyList())
    val continueWatching = MutableStateFlow<List<Drama>>(emptyList())
    private val rankingDramas = MutableStateFlow<List<Drama>>(emptyList())
    var retryCount = 0
    val pageSize = 20
    val pageLimit = 2
    val homeTab = MutableStateFlow("For You")
    val watchSearchQuery = MutableStateFlow("")
    val watchSuggestions = MutableStateFlow<List<Drama>?>(null)
    val showSuggestionsFallback = MutableStateFlow(false)
    private val selectedEpisode = MutableStateFlow(0)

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
    private suspend fun loadChannelFeed(tab: BrowseTab, page: Int): List<Drama> {
        val pageStr = page.toString()
        val dramas = when (tab.channelType) {
            2 -> parseDramaArray(RetrofitClient.api.getNewFeed(pageStr))
            4 -> {
                val theme = resolveFilter("theme")
                val background = resolveFilter("background")
                val audience = resolveFilter("audience")
                val local = resolveFilter("local")
                val newTime = resolveFilter("new_time")
                val sort = resolveFilter("sort")
                parseDramaArray(
                    RetrofitClient.api.getPlayletScreen(
                        page = pageStr,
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
                val label = tab.label.lowercase(Locale.ROOT)
                // "female" is tested first because it contains "male". A label naming both maps to
                // "Female". A label naming neither sends an empty audience.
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
                val hot = parseDramaArray(RetrofitClient.api.getHotChannel(tab.channelId, pageStr))
                // The recommended feed is used only when the hot channel parses to nothing.
                // Request failures here are not caught and propagate to the caller.
                if (hot.isEmpty()) parseDramaArray(RetrofitClient.api.getRecommended(pageStr)) else hot
            }
        }
        // Dramas with a null or blank bookId are removed whichever branch produced them.
        return dramas.filter { !it.bookId.isNullOrBlank() }
    }

    /**
     * Builds a single CDN entry from "extra_list". Entries without a url fall back to [fallbackUrl];
     * entries without a positive resolution are dropped. Returns null when nothing usable remains.
     */
    private fun parseExtraList(json: JsonObject, fallbackUrl: String?): List<CdnInfo>? {
        val extra = json.get("extra_list") ?: return null
        // A missing, non-array or empty "extra_list" gives null rather than an empty list.
        if (!(extra is JsonArray && extra.asJsonArray.size() != 0)) return null
        val paths = ArrayList<VideoPath>()
        for (item in extra.asJsonArray) {
            var path: VideoPath? = null
            if (item is JsonObject) {
                val obj = item.asJsonObject
                // The first key present wins, in this order. When none is present, fallbackUrl is
                // used. When that is null too, the entry is skipped.
                val url = firstValue(obj, "m3u8_url", "video_url", "play_url", "url") ?: fallbackUrl
                if (url != null) {
                    // An unreadable resolution becomes height 0, which the positive-quality filter
                    // below removes.
                    val height = parseVideoHeight(firstValue(obj, "video_resolution", "resolution", "quality")) ?: 0
                    path = VideoPath(height, url, 0)
                }
            }
            if (path != null) paths.add(path)
        }
        val valid = paths.filter { it.quality != null && it.quality!! > 0 }
        if (valid.isEmpty()) return null
        // All surviving paths share one CdnInfo entry with priority 1.
        return listOf(CdnInfo(priority = 1, videoPaths = valid))
    }

    private suspend fun loadFilterTypes() {
        // Any failure, or an empty result, leaves both the groups and the current selections
        // unchanged.
        val groups = runCatching { parseFilterGroups(RetrofitClient.api.getFilterTypes()) }.getOrNull()
        if (groups.isNullOrEmpty()) return
        _categoryFilters.value = groups
        // Groups without a selection default to "All"
        val selected = selectedFilters.value.toMutableMap()
        for (group in groups) {
            // Existing non-blank selections are kept. Only missing or blank keys are set to "All".
            if (selected[group.key].isNullOrBlank()) {
                selected[group.key] = "All"
            }
        }
        // A new map is assigned, not the old one mutated, so collectors see the change.
        selectedFilters.value = selected
    }

    private fun parseFilterGroups(element: JsonElement): List<CategoryFilterGroup> {
        val root = unwrapData(element)
        val array: JsonArray = if (root is JsonArray) {
            root.asJsonArray
        } else {
            if (root !is JsonObject) return emptyList()
            // An object without a "result" array yields no groups.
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
                            // Primitive options go through asString, so numeric values become
                            // their text form.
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
                    // Groups whose options are all blank, or whose data is not an array, are
                    // dropped.
                    if (options.isNotEmpty()) {
                        // "All" is appended last, and only when no option already matches it
                        // ignoring case.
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
    private suspend fun loadForYouFeed(page: Int): List<Drama> {
        val pageStr = page.toString()
        val collected = ArrayList<Drama>()
        // Only page 1 adds the For You feed. Later pages come from the popular screen alone.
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
        // The trending fallback runs only when both earlier calls return nothing before filtering.
        // If every item lacks a bookId or media card, the result is empty and trending is never
        // tried.
        if (collected.isEmpty()) {
            collected.addAll(
                runCatching { parseDramaArray(RetrofitClient.api.getTrending(pageStr)) }.getOrDefault(emptyList())
            )
        }
        return collected
            .filter { !it.bookId.isNullOrBlank() && it.hasMediaCard }
            .distinctBy { it.bookId }
    }
}

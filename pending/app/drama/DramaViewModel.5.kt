package app.drama

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.tellato.freereels.data.CategoryFilterGroup
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.LibraryStore
import com.tellato.freereels.data.NartoSection
import com.tellato.freereels.data.NartoSubProvider
import com.tellato.freereels.data.RankingTopic
import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DramaViewModel(application: Application) : AndroidViewModel(application) {
    var searchJob: Job?
    var categoryJob: Job?
    var providerSearchJob: Job?
    var providerSearchEndReached: Boolean
    var searchEndReached: Boolean

    @Volatile
    var currentRequestTag: String
    val popularDramas: MutableStateFlow<List<Drama>>
    val isLoading: MutableStateFlow<Boolean>
    val trendingDramas: MutableStateFlow<List<Drama>>
    val newDramas: MutableStateFlow<List<Drama>>
    val categoryDramas: MutableStateFlow<Map<String, List<Drama>>>
    val rankingTopics: MutableStateFlow<List<RankingTopic>>
    val rankingLoading: MutableStateFlow<Boolean>
    val selectedRankingTopic: MutableStateFlow<RankingTopic>
    val rankingDramas: MutableStateFlow<List<Drama>>
    val rankingLoadingMore: MutableStateFlow<Boolean>
    val rankingError: MutableStateFlow<String?>
    val categoryFilterGroups: MutableStateFlow<List<CategoryFilterGroup>>
    val selectedFilters: MutableStateFlow<Map<String, String>>
    var searchPage: Int
    val searchLoading: MutableStateFlow<Boolean>
    val searchLoadingMore: MutableStateFlow<Boolean>
    val dramaCache: LinkedHashMap<String, List<Drama>>
    val pageByKey: LinkedHashMap<String, Int>
    val endReachedByKey: LinkedHashMap<String, Boolean>
    val filteredDramas: MutableStateFlow<List<Drama>>
    val filterLoading: MutableStateFlow<Boolean>
    val searchResults: MutableStateFlow<List<Drama>>
    val searchSuggestions: MutableStateFlow<List<String>>
    val searchHistory: MutableStateFlow<List<String>>
    val selectedDrama: MutableStateFlow<Drama?>
    val relatedDramas: MutableStateFlow<List<Drama>>
    val filterLoadingMore: MutableStateFlow<Boolean>
    var filterPage: Int
    val filterEndReached: MutableStateFlow<Boolean>
    val favoriteDramas: MutableStateFlow<List<Drama>>
    val isFavorite: MutableStateFlow<Boolean>
    val historyDramas: MutableStateFlow<List<Drama>>
    val providers: MutableStateFlow<List<DramaProvider>>
    val providerLoading: MutableStateFlow<Boolean>
    val providerLoadingMore: MutableStateFlow<Boolean>
    val providerError: MutableStateFlow<String?>
    var providerPage: Int
    var providerCursor: String
    val selectedProvider: MutableStateFlow<DramaProvider>
    val providerDramas: MutableStateFlow<List<Drama>>
    val providerEndReached: MutableStateFlow<Boolean>
    val uiState: K.v_2
    val nartoSubProviders: MutableStateFlow<List<NartoSubProvider>>
    val providerSearchError: MutableStateFlow<String?>
    var nartoPage: Int
    val pageSize: Int
    val nartoPageSize: Int
    val selectedNartoSubProvider: MutableStateFlow<NartoSubProvider?>
    val nartoLoading: MutableStateFlow<Boolean>
    val nartoSections: MutableStateFlow<List<NartoSection>>
    val selectedNartoSection: MutableStateFlow<NartoSection?>
    val nartoDramas: MutableStateFlow<List<Drama>>
    var providerSearchPage: Int
    var providerSearchQuery: String
    val savedSearchQueries: LinkedHashMap<String, String>
    val providerSearchResults: MutableStateFlow<List<Drama>>
    val providerSearchLoadingMore: MutableStateFlow<Boolean>
    val providerSearchLoading: MutableStateFlow<Boolean>
    val providerSearchEmpty: MutableStateFlow<Boolean>

    /**
     * Items missing either an id ("id"/"topic_id") or a name ("name"/"title") are skipped.
     */
    fun parseRankingTopics(element: JsonElement): ArrayList<RankingTopic> {
        val topics = ArrayList<RankingTopic>()
        for (item in jsonItems(element)) {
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
        // A case-insensitive match against CATEGORY_NAMES yields the canonical spelling. Otherwise
        // only the first letter is capitalised, so "romance" becomes "Romance" and "thriller"
        // becomes "Thriller".
        val genre = CATEGORY_NAMES.firstOrNull { it.equals(category, ignoreCase = true) }
            ?: category.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        // Female/Women and Male/Men categories become a gender filter and send an empty genre.
        // Every other category uses gender "All" and sends the genre instead.
        val gender = when {
            category.equals("Female", ignoreCase = true) || category.equals("Women", ignoreCase = true) -> "Female"
            category.equals("Male", ignoreCase = true) || category.equals("Men", ignoreCase = true) -> "Male"
            else -> "All"
        }
        val response = RetrofitClient.getApi().getPlayletScreen(
            page.toString(),
            "20",
            toApiValue(gender),
            if (gender == "All") toApiValue(genre) else ""
        )
        // Dramas with a null or blank bookId are dropped from both the screen result and the
        // fallback. The fallback search runs only when that filtering leaves nothing.
        val dramas = parseDramas(response).filter { !it.bookId.isNullOrBlank() }
        if (dramas.isNotEmpty()) {
            return dramas
        }
        // Nothing from the screen endpoint: fall back to a plain search for the category
        val fallback = RetrofitClient.getApi().searchDramas(category, page.toString())
        return parseDramas(fallback).filter { !it.bookId.isNullOrBlank() }
    }

    suspend fun loadRankingTopics() {
        val topics = runCatching {
            parseRankingTopics(RetrofitClient.getApi().getRankTopics())
        }.getOrNull()
        // A failed request or an empty list leaves the previous topics and selection unchanged.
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
        // distinctBy keeps the first topic for each id, so a preferred position wins over a later
        // duplicate.
        val ordered = (preferred + others).distinctBy { it.id }
        if (ordered.isEmpty()) {
            return
        }
        rankingTopics.value = ordered
        // The current selection stays when its id is still listed. Otherwise the first ordered
        // topic is selected.
        if (ordered.any { it.id == selectedRankingTopic.value.id }) {
            return
        }
        selectedRankingTopic.value = ordered.first()
    }

    fun episodeCount(item: JsonObject): Int? {
        for (key in listOf("total", "serial", "video_count", "chapterCount", "episodes_count", "vod_total")) {
            val element = item.get(key)
            if (element == null || element !is JsonPrimitive) {
                continue
            }
            // asInt throws for a text value that is not a plain integer. The string is then parsed
            // with toIntOrNull, so "12 eps" gives null and the next key is tried.
            val count = try {
                element.asInt
            } catch (e: Exception) {
                element.asString.toIntOrNull()
            }
            // Zero and negative counts are skipped, so a "total" of 0 falls through to "serial".
            // The key order sets the priority.
            if (count != null && count > 0) {
                return count
            }
        }
        return null
    }

    fun searchCachedDramas(query: String): List<Drama> {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) {
            return emptyList()
        }
        // The list order decides which copy survives distinctBy when the same bookId appears
        // twice. newDramas comes first.
        val all = newDramas.value + trendingDramas.value + popularDramas.value +
            categoryDramas.value.values.flatten() + providerDramas.value
        return all.filter { drama ->
            val nameMatches = drama.bookName?.contains(trimmed, ignoreCase = true) == true
            val tagMatches = (drama.tags ?: emptyList()).any { it.toString().contains(trimmed, ignoreCase = true) }
            nameMatches || tagMatches
        }.distinctBy { it.bookId }
    }

    fun matchFilterOptions(query: String): List<Pair<String, String>> {
        val trimmed = query.trim()
        // Queries under three characters never match. A three-character query matches only an
        // exact option, while "roma" can match "Romance" by containing it.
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
        // Paging requests are ignored while a load is running or after the end is reached. A reset
        // always goes through.
        if (!reset && (searchEndReached || searchLoadingMore.value || searchLoading.value)) {
            return
        }
        if (reset) {
            // Cancelling the running job keeps a stale search from overwriting results for the new
            // query.
            searchJob?.cancel()
        } else if (searchJob?.isActive == true) {
            return
        }
        searchJob = viewModelScope.launch { runSearch(trimmed, reset) }
    }

    fun searchProvider(query: String, searchKey: String, reset: Boolean) {
        val trimmed = query.trim()
        if (trimmed.length == 0) {
            savedSearchQueries.remove(searchKey)
            clearProviderSearch()
            return
        }
        // A one-character query is ignored and leaves the current results in place. Only an empty
        // query clears them.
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
        // The provider and language are read before launching, so a later switch does not change
        // this request.
        val provider = selectedProvider.value
        val language = currentLanguage()
        providerSearchJob = viewModelScope.launch {
            runProviderSearch(reset, trimmed, searchKey, provider, language)
        }
    }

    fun selectNartoSection(section: NartoSection) {
        // Reselecting the same section does nothing. Otherwise the old list is cleared before the
        // refresh loads the new one.
        if (selectedNartoSection.value?.id == section.id) {
            return
        }
        selectedNartoSection.value = section
        nartoDramas.value = emptyList()
        loadNartoDramas(refresh = true)
    }

    fun selectNartoSubProvider(provider: NartoSubProvider?) {
        // A null provider compared with a null selection also counts as unchanged.
        if (selectedNartoSubProvider.value?.id == provider?.id) {
            return
        }
        selectedNartoSubProvider.value = provider
        nartoSections.value = emptyList()
        selectedNartoSection.value = null
        nartoDramas.value = emptyList()
        loadNartoDramas(refresh = true)
    }

    fun saveSearchQuery(query: String, key: String) {
        // A blank query removes the key. Any other query is stored as given, without trimming.
        if (query.trim().length == 0) {
            savedSearchQueries.remove(key)
        } else {
            savedSearchQueries[key] = query
        }
    }

    fun toggleFavorite(drama: Drama): Boolean {
        // The returned value is the favourite state after toggling, and it is mirrored into
        // isFavorite.
        val favorite = LibraryStore.toggleFavorite(app(), drama)
        isFavorite.value = favorite
        refreshLibrary()
        return favorite
    }

    companion object {
        val CATEGORY_NAMES = listOf(
            "Fantasy", "Romance", "Urban", "CEO", "Revenge", "Werewolf",
            "Sweet", "Action", "History", "Comedy", "Suspense", "War", "School", "Period", "Rebirth", "Counterattack"
        )
    }
}

package app.drama

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.FlareFlowChannel
import com.tellato.freereels.data.KalosTvChannel
import com.tellato.freereels.data.KalosTvClient
import com.tellato.freereels.data.KalosTvSubTab
import com.tellato.freereels.data.NartoSection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DramaViewModel(application: Application) : androidx.lifecycle.a_2(application) {

    var detailJob: Job? = null

    @Volatile
    var loadingBookId: String? = null

    val dramaState = MutableStateFlow<Drama?>(null)
    val episodesBookId = MutableStateFlow<String?>(null)
    val episodes = MutableStateFlow<List<Episode>>(emptyList())

    val kalosTvChannel = MutableStateFlow<KalosTvChannel?>(null)
    val kalosTvSubTab = MutableStateFlow<KalosTvSubTab?>(null)
    private val kalosTvTabs = MutableStateFlow<List<KalosTvSubTab>>(emptyList())

    val flareFlowChannel = MutableStateFlow<FlareFlowChannel?>(null)

    val nartoSection = MutableStateFlow<NartoSection?>(null)
    private val sectionLoading = MutableStateFlow(false)
    private val sectionLoadingMore = MutableStateFlow(false)
    val sectionError = MutableStateFlow<String?>(null)
    private val sectionItems = MutableStateFlow<List<Drama>>(emptyList())
    var sectionLoadFinished = false
    var sectionJob: Job? = null
    var sectionEndReached = false
    var sectionGeneration = 0

    /** Returns the JSON objects of a list payload, found at the root, under "result" or under "data". */
    fun extractObjectList(element: JsonElement): List<JsonObject> {
        val root = unwrapJson(element)
        val array: JsonArray
        if (root.isJsonArray) {
            array = root.asJsonArray
        } else {
            if (!root.isJsonObject) {
                return emptyList()
            }
            val obj = root.asJsonObject
            val result = obj.get("result")
            // "result" is checked before "data"; items that are not objects are dropped below.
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
        if (drama != null && drama.bookId == bookId) {
            // The argument becomes the base and the current state the incoming side, so non-blank
            // fields already in state win; only the introduction prefers the argument's. A state
            // for another book is replaced by the argument.
            dramaState.value = mergeDrama(drama, dramaState.value ?: drama)
        }
        if (!force) {
            // A load for this id is already running, so only the known data is republished and no
            // second request starts.
            if (loadingBookId == bookId) {
                publishDrama(drama ?: dramaState.value)
                return
            }
            // Episodes are reused only when they are tagged with this id and at least one entry
            // matches the book, so a list left over from another drama forces a reload.
            if (episodesBookId.value == bookId && episodes.value.isNotEmpty() &&
                episodes.value.any { episodeMatchesBook(it, bookId) }
            ) {
                publishDrama(drama ?: dramaState.value)
                return
            }
        }
        // Set before any job starts, so a repeated call for the same id returns early while this
        // load runs.
        loadingBookId = bookId
        val provider = DramaProvider.fromBookId(bookId)
        if (provider == DramaProvider.KALOS_TV) {
            val rawId = DramaProvider.rawId(bookId)
            if (rawId != null) {
                // Cancelling first keeps at most one detail load running, so an older book's
                // result cannot land after a newer one's.
                detailJob?.cancel()
                detailJob = viewModelScope.launch(block = KalosTvDetailLoader(this, bookId, drama, rawId))
            }
        } else if (provider == DramaProvider.FLARE_FLOW) {
            val rawId = DramaProvider.rawId(bookId)
            if (rawId != null) {
                detailJob?.cancel()
                detailJob = viewModelScope.launch(block = FlareFlowDetailLoader(this, bookId, drama, rawId))
            }
        } else if (DramaProvider.NARTO_BACKED_PROVIDERS.contains(provider)) {
            val rawId = DramaProvider.rawId(bookId)
            if (rawId != null) {
                detailJob?.cancel()
                detailJob = viewModelScope.launch(block = NartoDetailLoader(this, bookId, drama, rawId))
            }
        } else {
            detailJob?.cancel()
            detailJob = viewModelScope.launch(block = DefaultDetailLoader(this, bookId, drama))
        }
    }

    private fun finishSectionWithError(reset: Boolean, message: String?) {
        // Only a reset shows the error and empties the list; a failed load-more keeps the items
        // already shown.
        if (reset) {
            sectionError.value = message
            sectionItems.value = emptyList()
        }
        sectionLoadFinished = true
        sectionLoading.value = false
        sectionLoadingMore.value = false
    }

    private fun clearLoadingBookId(bookId: String?) {
        // Cleared only when it still names this book, so a finished older load does not clear the
        // marker of a newer one.
        if (loadingBookId == bookId) {
            loadingBookId = null
        }
    }

    private fun loadMissingChapters(state: MutableStateFlow<*>) {
        viewModelScope.launch(Dispatchers.IO, block = StateMissingChapterLoader(state, this))
    }

    private suspend fun loadKalosTvTabs(channel: KalosTvChannel, subTab: KalosTvSubTab?) {
        if (channel.isRankings) {
            // Tabs are fetched once; a failed response leaves the list empty, so the next call
            // retries.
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
            // Other channel kinds have no sub-tabs, so the selected sub-tab is left untouched.
            return
        }
        // The explicit choice wins, then the current selection, then the first tab; null when no
        // tabs loaded.
        kalosTvSubTab.value = subTab ?: kalosTvSubTab.value ?: kalosTvTabs.value.firstOrNull()
    }

    fun loadNartoSection(section: NartoSection? = nartoSection.value, reset: Boolean, force: Boolean = false) {
        if (reset) {
            // A forced reset still cancels and restarts a running load.
            if (!force && sectionLoading.value) {
                return
            }
            sectionJob?.cancel()
        } else {
            // Load-more is skipped at the end of the list or while any load or job is running.
            if (sectionEndReached || sectionLoadingMore.value || sectionLoading.value) {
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
        // The loader gets the generation it was started with, so a result from before a later
        // reset can be told apart.
        sectionJob = viewModelScope.launch(block = DramaSectionLoader(reset, this, generation, section))
    }

    /** Collects the distinct items of every "vod_list" or "list" array in [array], keyed by their id. */
    fun flattenVodLists(array: JsonArray): ArrayList<JsonElement> {
        val list = ArrayList<JsonElement>()
        val seen = HashSet<String>()
        for (group in array) {
            if (group.isJsonObject) {
                // "vod_list" is preferred; a group with neither key is skipped.
                val items = group.asJsonObject.get("vod_list")
                    ?: group.asJsonObject.get("list")
                    ?: continue
                if (items.isJsonArray) {
                    for (item in items.asJsonArray) {
                        if (item.isJsonObject) {
                            val id = firstTrimmedString(item.asJsonObject, "id", "vod_id", "bookId")
                            // Items without an id are dropped, and the first item with a given id
                            // wins across all groups.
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
            // A blank string falls through to the next key, so {"id":" ","vod_id":7} gives "7".
            if (element != null && !element.isJsonNull && element.isJsonPrimitive) {
                val primitive = element.asJsonPrimitive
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
                if (primitive.isString) {
                    value = primitive.asString
                } else if (primitive.isNumber) {
                    value = primitive.asNumber.toString()
                }
                // Whitespace-only values are skipped, but " a " is returned with its spaces.
                if (value != null && !value.isBlank()) {
                    return value
                }
            }
        }
        return null
    }

    fun looksLikeDrama(obj: JsonObject): Boolean {
        // && binds tighter than ||: a name key alone is enough; otherwise an id key and one of
        // picture, cover or blurb are both needed.
        return obj.has("vod_name") || obj.has("bookName") || obj.has("book_name") ||
            (obj.has("id") || obj.has("vod_id") || obj.has("bookId")) &&
            (obj.has("vod_pic") || obj.has("cover") || obj.has("vod_blurb"))
    }

    fun looksLikeEpisode(obj: JsonObject): Boolean {
        val keys = listOf(
            "videoPath", "video_url", "cdnList", "chapterId", "chapterIndex",
            "chapterName", "chapterImg", "play_url", "m3u8_url", "chapter_id", "img_url"
        )
        if (keys.any { obj.has(it) }) {
            return true
        }
        val collection = obj.get("collection") ?: return false
        // Only a numeric "collection" counts; a string value does not.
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
        // Zero or negative counts are treated as missing, so a count of 0 does not overwrite a
        // known one.
        val chapterCount = incoming.chapterCount?.takeIf { it > 0 } ?: base.chapterCount
        val tags = incoming.tags?.takeIf { it.isNotEmpty() } ?: base.tags
        val playCount = incoming.playCount?.takeIf { !it.isBlank() } ?: base.playCount
        val protagonist = incoming.protagonist?.takeIf { !it.isBlank() } ?: base.protagonist
        // Only null falls back, so an empty badge still replaces the base's.
        val badge = incoming.badge ?: base.badge
        val iconType = incoming.iconType?.takeIf { it > 0 } ?: base.iconType
        val best = incoming.isBest?.takeIf { it > 0 } ?: base.isBest
        val reserveVideoPath = incoming.reserveVideoPath?.takeIf { !it.isBlank() } ?: base.reserveVideoPath
        // Fields not listed here always come from [incoming].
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
}

package app.drama

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.EpisodeUrlResolver
import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.ArrayDeque

class DramaViewModel : ViewModel() {

    private val gson = Gson()
    /**
     * Chapter counts by bookId, kept only when positive, so one response can fill in counts
     * another left out.
     */
    private val chapterCounts = mutableMapOf<String, Int>()
    private val providerState = MutableStateFlow(DramaProvider.DRAMABOX)
    /**
     * FLARE_FLOW pages by 27 and every other provider by 24, so page math differs per provider.
     */
    private val pageLimit = 27
    private val defaultPageSize = 24
    private var refreshing = false

    private fun getPageSize(): Int {
        return when {
            providerState.value == DramaProvider.FLARE_FLOW -> pageLimit
            providerState.value in DramaProvider.NARTO_BACKED_PROVIDERS -> 24
            else -> defaultPageSize
        }
    }

    private fun parseDrama(element: JsonElement): Drama? {
        return try {
            var node = unwrapJsonElement(element)
            if (node !is JsonObject) return null
            val obj = node.asJsonObject

            // The drama may be wrapped in one of several envelope keys
            for (k in listOf("result", "data", "value", "detail", "Drama")) {
                if (obj.has(k) && obj.get(k) is JsonObject) {
                    node = obj.get(k)
                    break
                }
            }

            val drama = gson.fromJson(node, Drama::class.java) ?: return null
            val nodeObj = node.asJsonObject
            // Values Gson mapped win, and the raw-node keys are only fallbacks, tried in the order
            // listed.
            val bookId = drama.bookId?.takeIf { it.isNotBlank() } ?: extractIdValue(nodeObj, "id", "vod_id", "bookId", "book_id")
            val chapterCount = drama.chapterCount?.takeIf { it > 0 } ?: parseTotalCount(nodeObj)
            val reserveVideoPath = firstNonBlankValue(
                nodeObj,
                "reserveVideoPath",
                "show_collection_play_url",
                "trailer_url",
                "play_url",
                "vod_url",
                "video_url",
                "m3u8_url"
            )

            // The cache is written only with a positive count and a non-blank id, so zero or
            // missing counts never hide a known one.
            if (chapterCount != null && chapterCount > 0 && !bookId.isNullOrBlank()) {
                chapterCounts[bookId] = chapterCount
            }

            val effectiveChapterCount = chapterCount?.takeIf { it > 0 } ?: drama.chapterCount
            val effectiveReserveVideoPath = drama.reserveVideoPath?.takeIf { it.isNotBlank() } ?: reserveVideoPath
            val effectiveTags = drama.tags?.takeIf { it.isNotEmpty() } ?: parseTags(nodeObj)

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

    private fun applyChapterCounts(list: List<Drama>): List<Drama> {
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

    private suspend fun findNextEpisode(bookId: String, episode: Episode, currentIndex: Int): Episode? {
        val episodesResponse = RetrofitClient.api.getEpisodes(bookId)
        val episodes = parseEpisodeArray(episodesResponse)

        // First match in list order wins, whether same chapterId, same chapterIndex, or index
        // currentIndex + 1.
        val nextEpisode = episodes.find { ep ->
            (episode.chapterId != null && ep.chapterId == episode.chapterId) ||
                (episode.chapterIndex != null && ep.chapterIndex == episode.chapterIndex) ||
                ep.chapterIndex == currentIndex + 1
        }

        if (nextEpisode != null && hasPlayableUrl(nextEpisode, bookId)) {
            return nextEpisode
        }

        // Fall back to the full collection when the regular listing has no playable match
        val collectionId = episode.chapterId?.takeIf { it.isNotBlank() } ?: return null
        val allEpisodes = parseEpisodeArray(
            RetrofitClient.api.getAllEpisodes(bookId, collectionId)
        )
        return allEpisodes.firstOrNull { hasPlayableUrl(it, bookId) }?.let {
            // Keeps the caller's chapter id, index, name and image, and takes only the remaining
            // fields, such as the playable URL, from the collection entry.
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

    private fun hasPlayableUrl(episode: Episode, bookId: String): Boolean {
        return EpisodeUrlResolver.resolve(episode, bookId = bookId)?.isNotBlank() == true
    }

    private fun parsePlayCount(drama: Drama): Long {
            // Keeps digits only, so "1.2M" reads as 12. Empty, digit-free or over-long values give
            // 0.
            return drama.playCount?.filter { it.isDigit() }?.toLongOrNull() ?: 0L
    }

    /**
     * Only the parameter named by filterType carries the value and the rest are sent empty. An
     * unknown filterType sends every filter empty.
     */
    private suspend fun fetchPlayletScreen(page: Int, filterType: String, filterValue: String) = RetrofitClient.api.getPlayletScreen(
        page = page.toString(),
        lang = "20",
        audience_id = if (filterType == "audience") normalizeFilter(filterValue) else "",
        theme_id = if (filterType == "theme") normalizeFilter(filterValue) else "",
        local_tag_id = if (filterType == "local") normalizeFilter(filterValue) else "",
        new_tag_id = if (filterType == "new_time") normalizeFilter(filterValue) else "",
        category_id = "Most Popular",
        background_id = if (filterType == "background") normalizeFilter(filterValue) else "",
        type_pid = if (filterType == "type_pid") normalizeFilter(filterValue) else "",
        years = if (filterType == "years") normalizeFilter(filterValue) else ""
    )

    private fun parseDramaList(element: JsonElement): List<Drama> = parseDramaArray(element)

    // Strips single-element array wrappers unless the inner object is itself a drama
    private fun unwrapJsonElement(start: JsonElement): JsonElement {
        var current = start
        while (true) {
            if (current !is JsonArray || current.size() != 1) return current
            val first = current.get(0)
            if (first is JsonArray) {
                current = first
                continue
            }
            if (first !is JsonObject) return current

            val obj = first.asJsonObject
            // Steps into the object only when it holds a container key and is not itself a drama.
            // So [[{"data":…}]] becomes {"data":…}, while [{drama}] stays an array and remains a
            // list of one.
            if (!(obj.has("result") || obj.has("vod_list") || obj.has("block_list") || obj.has("module_name") || obj.has("data")) || isDramaObject(
                    obj
                )
            ) {
                return current
            }
            current = first
        }
    }

    // Breadth-first search for the first array that yields a list of items
    private fun extractEpisodes(element: JsonElement): List<JsonElement> {
        val root = unwrapJsonElement(element)
        if (root is JsonArray && root.size() != 0) {
            parseVodList(root)?.let { return it }
        }
        if (root is JsonObject) {
            if (isDramaObject(root)) {
                return listOf<JsonElement>(root)
            }
            // Known list keys are checked at each level before children are queued, so shallower
            // lists win over deeper ones.
            val deque = ArrayDeque<JsonElement>().apply { add(root) }
            while (!deque.isEmpty()) {
                val current = (deque.poll() ?: continue)
                when (current) {
                    is JsonArray -> {
                        if (current.size() == 0) continue
                        // The first array parseVodList accepts ends the search, even if it yields
                        // an empty list.
                        parseVodList(current)?.let { return it }
                    }

                    is JsonObject -> {
                        val obj = current.asJsonObject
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

    private fun parseVodList(array: JsonArray): List<JsonElement>? {
        if (array.size() == 0) return null

        val firstElement = array.get(0) as? JsonObject ?: return null
        val firstObject = firstElement.asJsonObject

        // Module layout: collect unique items from every block's vod_list
        if (firstObject.has("block_list") || firstObject.has("module_name") || firstObject.has("module_id")) {
            val result = mutableListOf<JsonElement>()
            // Items are de-duplicated by the first of id, vod_id or bookId. Items with none of
            // these are dropped.
            val seenBookIds = mutableSetOf<String>()

            for (element in array) {
                if (element !is JsonObject) continue

                val moduleObj = element.asJsonObject
                val blockList = when {
                    moduleObj.has("block_list") && moduleObj.get("block_list") is JsonArray -> moduleObj.getAsJsonArray("block_list")
                    // A module that holds vod_list directly is treated as its own single block.
                    moduleObj.has("vod_list") && moduleObj.get("vod_list") is JsonArray -> JsonArray().apply { add(moduleObj) }
                    else -> null
                } ?: continue

                for (blockElement in blockList) {
                    if (blockElement !is JsonObject) continue

                    val block = blockElement.asJsonObject.get("vod_list")
                    if (block != null && block is JsonArray) {
                        for (blockItem in block) {
                            if (blockItem is JsonObject) {
                                val bookId = extractIdValue(blockItem.asJsonObject, "id", "vod_id", "bookId") ?: continue
                                if (seenBookIds.add(bookId)) {
                                    result.add(blockItem)
                                }
                            }
                        }
                    }
                }
            }
            // May be empty, but it is never null, so a module array with no items still ends the
            // caller's search.
            return result
        }

        // A group holding a nested list is passed to parseVodList2 unless it has vod_name, in
        // which case it is kept as an item.
        if (firstObject.has("vod_list") && firstObject.get("vod_list") is JsonArray && !firstObject.has("vod_name")) {
            return parseVodList2(array)
        }

        if (firstObject.has("list") && firstObject.get("list") is JsonArray && !firstObject.has("vod_name")) {
            return parseVodList2(array)
        }

        // Any other array is returned as-is, including elements that are not objects.
        return array.toList()
    }
}

package app.drama

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.EpisodeUrlResolver
import com.tellato.freereels.data.FavoriteDrama
import com.tellato.freereels.data.LibraryStore
import com.tellato.freereels.data.RushDramaCrypto
import com.tellato.freereels.data.WatchProgress
import com.tellato.freereels.data.isUsablePosterUrl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DramaViewModel(application: Application) : AndroidViewModel(application) {

    val gson = Gson()

    // Chapter counts remembered per book id.
    val chapterCounts = LinkedHashMap<String, Int>()

    val allDramas = MutableStateFlow<List<Drama>>(emptyList())
    val allDramas2 = MutableStateFlow<List<Drama>>(emptyList())
    val bannerList = MutableStateFlow<List<Drama>>(emptyList())

    // Per-user library: continue-watching history + favourites.
    val continueWatching = MutableStateFlow<List<WatchProgress>>(emptyList())
    val favorites = MutableStateFlow<List<FavoriteDrama>>(emptyList())

    val selectedProvider = MutableStateFlow(DramaProvider.FLIXSTREAM)
    val showcaseDramas = MutableStateFlow<List<Drama>>(emptyList())
    val selectedGenre = MutableStateFlow<String?>(null)

    val dramaCache = LinkedHashMap<String, String>()
    val pendingReserveIds = LinkedHashSet<String>()
    val reserveVideoPaths = MutableStateFlow<Map<String, String>>(emptyMap())

    /**
     * Switching to a different provider clears the search first; reselecting the current one keeps
     * it. Each provider branch then loads only its own content.
     */
    fun selectProvider(provider: DramaProvider, refresh: Boolean) {
        if (selectedProvider.value != provider) {
            resetSearch()
        }
        selectedProvider.value = provider
        if (provider == DramaProvider.RUSH_DRAMA) {
            selectedGenre.value = null
            if (showcaseDramas.value.isEmpty() || refresh) {
                // Built only when empty or on refresh. Cards from allDramas come before
                // allDramas2, and the first card per bookId wins. Example: 10 + 15 media cards
                // sharing 5 ids give 20 unique, and only the first 18 are kept.
                showcaseDramas.value = (allDramas.value + allDramas2.value)
                    .filter { it.hasMediaCard }
                    .distinctBy { it.bookId }
                    .take(18)
            }
        } else if (provider == DramaProvider.KALOS_TV) {
            reloadKalosChannel(this, true, refresh, 3)
        } else if (provider == DramaProvider.FLARE_FLOW) {
            reloadFlareChannel(this, true, refresh, 1)
        } else if (DramaProvider.NARTO_BACKED_PROVIDERS.contains(provider)) {
            loadSection(this, true, refresh, 1)
        }
    }

    /**
     * Returns null when Gson fails or yields null, or when no non-blank bookId can be found. Any
     * exception while filling in fallbacks also drops the drama.
     */
    private fun parseDrama(jsonElement: JsonElement): Drama? {
        val drama = try {
            gson.fromJson(jsonElement, Drama::class.java)
        } catch (e: Exception) {
            return null
        } ?: return null
        val asJsonObject = if (jsonElement.isJsonObject) jsonElement.asJsonObject else null
        if (asJsonObject == null) {
            // Non-object elements get no fallbacks, so they are kept only if Gson alone produced a
            // bookId.
            return if (drama.bookId.isNullOrBlank()) null else drama
        }
        try {
            val parseTotalCount = parseTotalCount(asJsonObject)
            var drama2 = drama
            if (drama2.bookName.isNullOrBlank()) {
                val extractIdValue =
                    extractIdValue(asJsonObject, "vod_name", "name", "title", "bookName")
                if (extractIdValue != null) {
                    drama2 = drama2.copy(bookName = extractIdValue)
                }
            }
            // A cover that fails isUsablePosterUrl is replaced by the first usable one from these
            // keys, in order. If none is usable, the original cover stays.
            if (!drama2.cover.isUsablePosterUrl()) {
                val poster = listOf(
                    "cover",
                    "vod_pic",
                    "pic",
                    "vertical_cover",
                    "poster",
                    "cover_url"
                ).asSequence().map { key: String ->
                    firstNonBlankValue(
                        asJsonObject,
                        key
                    )
                }.firstOrNull { url: String? -> url.isUsablePosterUrl() }
                if (poster != null) {
                    drama2 = drama2.copy(cover = poster)
                }
            }
            // The cover fallback here runs only when cover is null and is not checked with
            // isUsablePosterUrl.
            if (drama2.bookId.isNullOrBlank()) {
                drama2 = drama2.copy(
                    bookId = extractIdValue(asJsonObject, "id", "vod_id", "bookId", "book_id"),
                    bookName = drama2.bookName ?: extractIdValue(
                        asJsonObject,
                        "title",
                        "vod_name",
                        "name",
                        "bookName"
                    ),
                    cover = drama2.cover ?: extractIdValue(asJsonObject, "cover", "vod_pic", "pic")
                )
                if (drama2.bookId.isNullOrBlank()) {
                    return null
                }
            }
            // Tags from the model are preferred; an empty list counts as missing.
            val parsedTags = drama2.tags?.takeIf { it.isNotEmpty() } ?: parseTags(asJsonObject)
            val chapterCount = if ((drama2.chapterCount ?: 0) > 0) {
                drama2.chapterCount
            } else {
                parseTotalCount
            }
            // A positive count is remembered per bookId. A later payload for the same book that
            // lacks a count reuses it. Example: a list item with 40 chapters, then a detail item
            // with 0, keeps 40.
            if (chapterCount != null && chapterCount > 0) {
                chapterCounts[drama2.bookId!!] = chapterCount
                drama2 = drama2.copy(chapterCount = chapterCount, tags = parsedTags)
            } else {
                val cachedCount = drama2.bookId?.let { chapterCounts[it] }
                if (cachedCount != null) {
                    drama2 = drama2.copy(chapterCount = cachedCount, tags = parsedTags)
                } else {
                    // Reference check, so copy runs only when parseTags supplied the tags.
                    if (parsedTags !== drama2.tags) {
                        drama2 = drama2.copy(tags = parsedTags)
                    }
                }
            }
            return if (drama2.bookId.isNullOrBlank()) null else drama2
        } catch (_: Exception) {
        }
        return null
    }

    /**
     * Elements that fail to parse are skipped one by one. The whole list is empty only if
     * extraction itself throws.
     */
    private fun parseDramaArray(jsonElement: JsonElement): List<Drama> {
        return try {
            val arrayList = ArrayList<Drama>()
            val it = extractEpisodes(jsonElement).iterator()
            while (it.hasNext()) {
                val parseDrama = parseDrama(it.next())
                if (parseDrama != null) {
                    arrayList.add(parseDrama)
                }
            }
            arrayList
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<Drama>()
        }
    }

    private fun parseEpisodeArray(jsonElement: JsonElement): List<Episode> {
        return try {
            val arrayList = ArrayList<Episode>()
            val it = extractEpisodes(jsonElement).iterator()
            while (it.hasNext()) {
                val jsonElement2 = it.next() as JsonElement
                var drama: Episode? = null
                try {
                    // Objects must look like an episode; other elements are parsed as they are.
                    if (!jsonElement2.isJsonObject || isEpisodeObject(jsonElement2.asJsonObject)) {
                        val fromJson = gson.fromJson<Episode?>(
                            jsonElement2,
                            Episode::class.java
                        )
                        if (fromJson == null) {
                            continue
                        }
                        if (jsonElement2.isJsonObject) {
                            val asJsonObject = jsonElement2.asJsonObject
                            val str = listOf("cover", "chapterImg", "chapter_img", "thumb", "image", "img_url")
                                .asSequence().map { key: String ->
                                    firstNonBlankValue(
                                        asJsonObject,
                                        key
                                    )
                                }.firstOrNull { !it.isNullOrBlank() }
                            val str3 = listOf(
                                "m3u8_url",
                                "video_url",
                                "videoPath",
                                "play_url",
                                "url",
                                "org_url"
                            ).asSequence().map { key: String ->
                                firstNonBlankValue(
                                    asJsonObject,
                                    key
                                )
                            }.firstOrNull { !it.isNullOrBlank() }
                            val str4 = listOf("id", "chapterId", "episode_id").asSequence().mapNotNull { key: String ->
                                    firstNonBlankValue(asJsonObject, key)
                                }.firstOrNull()
                            // Index priority is collection_order, then collection, then
                            // chapterIndex, and a value from Gson wins over all three. A
                            // non-numeric primitive makes asInt throw, which drops this episode.
                            var num: Int? = (asJsonObject["collection_order"] as? JsonPrimitive)?.asInt
                            if (num == null) {
                                num = (asJsonObject["collection"] as? JsonPrimitive)?.asInt
                            }
                            if (num == null) {
                                num = (asJsonObject["chapterIndex"] as? JsonPrimitive)?.asInt
                            }
                            // Blank strings from Gson count as missing, so the key fallbacks still
                            // apply. A cover that is blank after normalizing becomes null.
                            drama = fromJson.copy(
                                chapterId = fromJson.chapterId ?: str4,
                                chapterIndex = fromJson.chapterIndex ?: num,
                                chapterImg = RushDramaCrypto.normalizeCoverUrl(
                                    fromJson.chapterImg
                                        ?.takeIf { c: String -> !c.isBlank() }
                                        ?: str
                                )
                                    .takeIf { c: String -> !c.isBlank() },
                                videoPath = fromJson.videoPath
                                    ?.takeIf { v0: String -> !v0.isBlank() }
                                    ?: str3,
                                videoResolution = fromJson.videoResolution
                                    ?: firstNonBlankValue(
                                        asJsonObject,
                                        "video_resolution",
                                        "resolution"
                                    ),
                                cdnList = parseCdnInfo(
                                    asJsonObject,
                                    fromJson.videoPath
                                        ?.takeIf { v0: String -> !v0.isBlank() }
                                        ?: str3
                                )
                                    ?: fromJson.cdnList
                            )
                        } else
                            drama = fromJson
                    }
                } catch (e: Exception) {
                }
                if (drama != null) {
                    arrayList.add(drama)
                }
            }
            arrayList
        } catch (e2: Exception) {
            e2.printStackTrace()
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
        if (dramaCache.containsKey(bookId) || pendingReserveIds.contains(bookId)) return

        // Try to build a direct URL from the drama's reserve video path
        val allResolved = allDramas.value + allDramas2.value + bannerList.value
        // Searches both lists and the banner; the first match wins.
        val drama = allResolved.find { it.bookId == bookId }
        val directUrl = drama?.reserveVideoPath?.takeIf { it.isNotBlank() }?.let { rawPath ->
            EpisodeUrlResolver.resolve(Episode(videoPath = rawPath), bookId = bookId)
        }
        if (directUrl != null && !directUrl.isBlank()) {
            dramaCache[bookId] = directUrl
            // Publishes a snapshot copy, so collectors get a new map instead of the mutable cache.
            reserveVideoPaths.value = dramaCache.toMap()
            return
        }

        // Otherwise resolve in the background
        pendingReserveIds.add(bookId)
        viewModelScope.launch {
            resolveReserveVideoPath(bookId)
        }
    }

    /**
     * Replaces both library flows with what LibraryStore returns for this application.
     */
    fun loadLibrary() {
        val ctx = requireApplication()
        continueWatching.value = LibraryStore.loadContinueWatching(ctx)
        favorites.value = LibraryStore.loadFavorites(ctx)
    }

    /**
     * Only bannerList is filtered; the other drama lists keep the entry.
     */
    fun removeDrama(bookId: String) {
        if (bookId.isBlank()) return
        bannerList.value = bannerList.value.filter { it.bookId != bookId }
    }

    companion object {
        val GENRES = listOf(
            "Fantasy", "Romance", "Urban", "CEO", "Revenge", "Werewolf",
            "Sweet", "Action", "History", "Comedy", "Suspense", "War",
            "School", "Period", "Rebirth", "Counterattack"
        )
    }
}

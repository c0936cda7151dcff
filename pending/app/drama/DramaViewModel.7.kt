package app.drama

import androidx.lifecycle.a_2
import com.google.gson.o_2
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.flow.MutableStateFlow

class DramaViewModel : a_2() {

    private val gson = o_2()

    val allDramas = MutableStateFlow<List<Drama>>(emptyList())
    val recentDramas = MutableStateFlow<List<Drama>>(emptyList())
    val allDramas2 = MutableStateFlow<List<Drama>>(emptyList())
    val channelDramas = MutableStateFlow<List<Drama>>(emptyList())
    val genreDramas = MutableStateFlow<List<Drama>>(emptyList())
    val bannerDramas = MutableStateFlow<List<Drama>>(emptyList())
    val continueWatching2 = MutableStateFlow<List<Drama>>(emptyList())
    val bookmarkedIds = MutableStateFlow<List<String>>(emptyList())
    val displayedDramas = MutableStateFlow<List<Drama>>(emptyList())
    val categoryDramaMap = MutableStateFlow<Map<String, List<Drama>>>(emptyMap())
    val banner = MutableStateFlow<List<Drama>>(emptyList())
    val commentList = MutableStateFlow<List<Drama>>(emptyList())
    val categoryFilters = MutableStateFlow<List<Drama>>(emptyList())
    val genreList = MutableStateFlow<List<Drama>>(emptyList())
    val watchHistory = MutableStateFlow<List<Drama>>(emptyList())
    val favoritesFlow = MutableStateFlow<List<Drama>>(emptyList())
    val bannerList = MutableStateFlow<List<Drama>>(emptyList())

    val isLoadingMore2 = MutableStateFlow<Boolean>(false)
    val errorMessage = MutableStateFlow<String?>(null)
    val emptyState = MutableStateFlow<Boolean>(false)
    val channelLoadingState = MutableStateFlow<Boolean>(false)
    val retryState = MutableStateFlow<Boolean>(false)
    val emptyState2 = MutableStateFlow<Boolean>(false)
    val cacheState = MutableStateFlow<Any?>(null)
    val episodesState = MutableStateFlow<String?>(null)
    val cacheList = MutableStateFlow<List<Drama>>(emptyList())
    val downloadFlow = MutableStateFlow<Any?>(null)
    val followed = MutableStateFlow<Boolean?>(null)

    val dataSourceState = MutableStateFlow<Any?>(null)
    val selectedNartoSubProvider = MutableStateFlow<Any?>(null)
    val pageCount2 = MutableStateFlow<Int>(0)

    private var currentPage = 0
    private var pageSize = 10
    private var pageLimit = 1
    val pageSize2 = MutableStateFlow<Int>(0)
    var genreFilter: String? = null
    val genreSelection = MutableStateFlow<String>("")

    private val channelCache = LinkedHashMap<String, List<Drama>>()

    private var cachedLanguage: String? = null

    var currentPage2 = 0
    private var pageLimit2 = 1
    val dramaCache = LinkedHashMap<String, List<Drama>>()

    private val hasMore2 = MutableStateFlow<Boolean>(false)
    private val isLoading2 = MutableStateFlow<Boolean>(false)

    var endReached = false
    private var genreLabels2: List<String> = emptyList()

    private var hasMore = false
    var dramaLoading = false

    /**
     * Loads dramas related to the given book: the first page, or the next page appended
     * to the shown list when prefetching.
     */
    suspend fun loadDramas(currentBookId: String, currentBook: Drama?, isPrefetch: Boolean) {
        val existing = displayedDramas.value.orEmpty()
        // A full reload is skipped once the list is exhausted and already shown; a prefetch never
        // runs past the end.
        if (!isPrefetch && endReached && existing.isNotEmpty() && genreLabels2.isNotEmpty()) return
        if (isPrefetch && endReached) return

        // A prefetch onto a shown list sets emptyState2 instead of isLoadingMore2, which is used
        // for first loads.
        if (isPrefetch && existing.isNotEmpty()) emptyState2.value = true
        else isLoadingMore2.value = true

        try {
            if (!isPrefetch) {
                currentPage2 = 1; endReached = false

                // Take up to two genre labels of the current drama, using the known genre name where one matches
                val rawLabels = currentBook?.genreLabels.orEmpty()
                // Example: labels ["romance", "billionaire", "ceo"] become ["Romance",
                // "Billionaire"]; no labels become ["All"].
                genreLabels2 = rawLabels
                    .take(2)
                    .map { label ->
                        genres.find { it.equals(label, ignoreCase = true) }
                            ?: label.replaceFirstChar { ch -> if (ch.isLowerCase()) ch.titlecase() else ch.toString() }
                    }
                    .ifEmpty { listOf("All") }
            }

            // The page is captured before any request so the page counter advances from the page
            // actually fetched.
            val pagePosition = currentPage2
            val currentGenres = (currentBook?.genreLabels.orEmpty()).map { it.lowercase() }.toSet()
            val accumulated = mutableListOf<Drama>()

            // ── Step 1: Play screen API per genre ──
            for (genre in genreLabels2) {
                try {
                    val resp = RetrofitClient.api.getPlayletScreen(
                        page = pagePosition.toString(),
                        pageSize = "20",
                        tagIdApiSource = normalizeFilter(genre)
                    )
                    // A failing genre is skipped so the other genres still contribute.
                    accumulated.addAll(parseDramaArray(resp))
                } catch (e: Throwable) {
                }
            }

            // ── Step 2: Search API per genre for more results ──
            if (!isPrefetch) {
                for (genre in (currentBook?.genreLabels.orEmpty()).take(2)) {
                    // Search stops once at least 8 results other than the current book are
                    // collected.
                    if (accumulated.count { it.bookId != currentBookId } >= 8) break
                    try {
                        val searchResp = RetrofitClient.api
                            .searchDramas(genre, "1")
                        accumulated.addAll(parseDramaArray(searchResp))
                    } catch (e: Throwable) { }
                }

                // ── Step 3: Fallback to the already loaded lists ──
                if (accumulated.none { it.bookId != currentBookId }) {
                    // Used only when nothing but the current book was found; these lists may hold
                    // duplicates, removed below.
                    accumulated.addAll(
                        allDramas.value.orEmpty() + allDramas2.value.orEmpty() + bannerList.value.orEmpty()
                            + categoryDramaMap.value.orEmpty().values.flatten()
                    )
                }
            }

            // On prefetch, already shown dramas are excluded so appended pages add no repeats.
            val excludeIds = if (isPrefetch) displayedDramas.value.orEmpty().mapNotNull { it.bookId }.toSet() else emptySet()

            // Drops blank ids and the current book; distinctBy keeps the first occurrence of each
            // id.
            val filtered = accumulated
                .filter { it.bookId?.isNotBlank() == true && it.bookId != currentBookId && it.bookId !in excludeIds }
                .distinctBy { it.bookId }

            // ── Step 4: Sort by genre relevance, prefer dramas sharing a genre ──
            val sorted = if (!isPrefetch && currentGenres.isNotEmpty()) {
                // Example: with current genres {romance, ceo}, a drama tagged [Romance, CEO]
                // scores 2 and ranks above one tagged [Romance]; ties go to the higher viewCount.
                val withGenreScore = filtered.sortedWith(
                    compareByDescending<Drama> { it.genreLabels?.count { g -> g.lowercase() in currentGenres } ?: 0 }
                        .thenByDescending { it.viewCount }
                )
                val genreMatched = withGenreScore.filter { b ->
                    b.genreLabels?.any { g -> g.lowercase() in currentGenres } == true
                }
                // Dramas sharing no genre are dropped unless none share one.
                if (genreMatched.isNotEmpty()) genreMatched else withGenreScore
            } else filtered

            // ── Publish, only while this book is still the current one ──
            if (episodesState.value != currentBookId) return

            // An empty page marks the end, which blocks further prefetches.
            if (sorted.isEmpty()) { endReached = true
                // ── Last resort: show the already loaded lists when nothing was found ──
                if (!isPrefetch && displayedDramas.value.orEmpty().isEmpty()) {
                    val fallback = (allDramas2.value.orEmpty() + bannerList.value.orEmpty())
                        .filter { it.bookId != currentBookId }.distinctBy { it.bookId }
                    displayedDramas.value = fallback
                }
            } else {
                // The page advances only when new dramas were found.
                currentPage2 = pagePosition + 1
                displayedDramas.value = if (isPrefetch) displayedDramas.value.orEmpty() + sorted else sorted
            }
        } catch (e: Exception) {
            e.printStackTrace()

            // ── Error fallback: show the already loaded lists ──
            if (!isPrefetch && episodesState.value == currentBookId) {
                if (displayedDramas.value.orEmpty().isEmpty()) {
                    val fallback = (allDramas2.value.orEmpty() + bannerList.value.orEmpty())
                        .filter { it.bookId != currentBookId }.distinctBy { it.bookId }
                    displayedDramas.value = fallback
                }
            }
            // Any error also marks the end, so prefetching stops until a full reload resets
            // endReached.
            endReached = true
        } finally {
            // Flags are cleared only while this book is still current, so a stale load cannot hide
            // the spinner of a newer load. The finally block also runs on the early return before
            // publishing.
            if (episodesState.value == currentBookId) { isLoadingMore2.value = false; emptyState2.value = false }
        }
    }

    companion object {
        /**
         * Known genre names give the canonical casing for matching labels.
         */
        val genres = listOf(
            "Fantasy", "Romance", "Urban", "CEO", "Revenge",
            "Werewolf", "Sweet", "Action", "History", "Comedy",
            "Suspense", "War", "School", "Period", "Rebirth",
            "Counterattack"
        )
    }
}

/*
 * Serves the backend's catalogue lists, show details and episodes as the app's response types.
 * Each entry point first passes FlareFlowSession.ensureReady, then requests through get, which
 * moves the blocking OkHttp call to the IO dispatcher. Upstream answers count as success only with
 * code 200, while the responses built here use 10000. A failed upstream answer becomes a code-0
 * response carrying its msg. Lists are paged and searched locally, and unlocking episodes fans out
 * upstream fetches in batches of four.
 */
package com.tellato.freereels.data

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The FlareFlow client ([FlareFlowClient.api]). Each internal call is one GET below
 * [FlareFlowClient.BASE_URL], with the session token in the "token" header, answered with
 * {code, msg, data} where code 200 is success: session, list/<foryou|popular|home|classes|ranking>,
 * detail?id=, episodes?id=<shortPlayId>, episode?id=<shortPlayId>&ep=<n>. The lists come whole and
 * are paged here. An unreachable server throws IOException.
 */
object FlareFlowService {
    /** Upstream episode fetches run this many at a time. */
    private const val BATCH_SIZE = 4
    /** Variant names, best first. */
    private val VARIANT_ORDER = listOf("video_1080", "video_720", "video_540", "video_480", "video_360")
    private val gson = Gson()
    /**
     * The TypeTokens keep the element type, so Gson builds FlareFlowShow and FlareFlowEpisode
     * objects rather than maps.
     */
    private val showListType = object : TypeToken<List<FlareFlowShow>>() {}.type
    private val episodeListType = object : TypeToken<List<FlareFlowEpisode>>() {}.type

    /**
     * One client serves every request, so connections are pooled across calls.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(45, TimeUnit.SECONDS)
        .build()

    internal suspend fun getChannels(): FlareFlowListResponse<FlareFlowChannel> {
        // Without a session this returns a code-0 list with the session error, or a fixed message
        // when none was recorded.
        if (!FlareFlowSession.ensureReady()) return FlareFlowService.errorList(FlareFlowSession.lastError ?: "FlareFlow token missing")
        // The tab list is fixed; the session check only gates returning it.
        return FlareFlowListResponse(10000, FlareFlowChannel.PRIMARY_TABS)
    }

    internal suspend fun getChannel(channelId: String, page: Int, pageSize: Int): FlareFlowListResponse<FlareFlowShow> {
        if (!FlareFlowSession.ensureReady()) return FlareFlowService.errorList(FlareFlowSession.lastError ?: "FlareFlow token missing")
        // Unknown channel ids fall back to the home list instead of failing.
        val rows = when (channelId) {
            "foryou" -> forYouInternal()
            "popular" -> popularInternal()
            "home" -> homeInternal()
            "classes" -> classesInternal()
            "ranking" -> rankingInternal()
            else -> homeInternal()
        }
        // A null upstream result is paged as an empty list.
        return paginateShows(rows.result.orEmpty(), page, pageSize)
    }

    /* Filters the merged ranking and popular lists locally by title or tag. */
    internal suspend fun search(query: String, page: Int, pageSize: Int): FlareFlowListResponse<FlareFlowShow> {
        if (!FlareFlowSession.ensureReady()) return FlareFlowService.errorList(FlareFlowSession.lastError ?: "FlareFlow token missing")
        // The query is trimmed and lowercased, and titles and tags are lowercased too, so "love"
        // matches a title "True Love".
        val needle = query.trim().lowercase()
        // Each search requests both full lists; a failed one adds nothing, since its result is
        // null.
        val popular = popularInternal().result.orEmpty()
        // Ranking entries win duplicates; shows lacking both id and shortPlayCode collapse to one.
        val pool = (rankingInternal().result.orEmpty() + popular).distinctBy { it.id ?: it.shortPlayCode }
        // A blank query returns the whole merged pool.
        val merged = if (needle.isBlank()) pool else pool.filter { show ->
            show.vodName.orEmpty().lowercase().contains(needle) ||
                show.tags.orEmpty().any { it.lowercase().contains(needle) }
        }
        // Tagged local-filter instead of the default api source.
        return paginateShows(merged, page, pageSize, "local-filter")
    }

    internal suspend fun getDetail(id: String): FlareFlowDetailResponse {
        // When the session is not ready, returns code 0 with lastError, possibly null.
        if (!FlareFlowSession.ensureReady()) return FlareFlowDetailResponse(0, error = FlareFlowSession.lastError)
        return detailInternal(id)
    }

    internal suspend fun getDetailAndEpisodes(
        id: String,
        unlockAll: Boolean,
    ): FlareFlowDetailResponse {
        // Same not-ready response as getDetail: code 0 carrying lastError.
        if (!FlareFlowSession.ensureReady()) return FlareFlowDetailResponse(0, error = FlareFlowSession.lastError)
        return episodesInternal(id, unlockAll)
    }

    /* Resolves a single episode; blocked upstream episodes yield null. */
    internal suspend fun getEpisodeUrl(shortPlayId: String, episodeNum: Int): FlareFlowEpisode? {
        if (!FlareFlowSession.ensureReady()) return null
        // An unreachable server still throws IOException from here.
        val ep = episodeFromUpstream(shortPlayId, episodeNum)
        // Callers get null both for blocked episodes and for an unready session.
        return ep.takeIf { !it.upstreamBlocked }
    }

    /**
     * Code 0 makes isSuccess false, and result stays null.
     */
    internal fun <T> errorList(message: String): FlareFlowListResponse<T> = FlareFlowListResponse(0, error = message)

    /** Page [page] (from 1) of [list]. */
    internal fun paginateShows(
        list: List<FlareFlowShow>,
        page: Int,
        size: Int,
        source: String = "api",
    ): FlareFlowListResponse<FlareFlowShow> {
        // Page 2 of size 10 is items 10 to 19. A page past the end, or a page or size below 1,
        // gives an empty list that is still marked success.
        val rows = if (page < 1 || size < 1) emptyList() else list.drop((page - 1) * size).take(size)
        return FlareFlowListResponse(10000, rows, source = source)
    }

    /**
     * Each call requests the whole list again; nothing here caches it.
     */
    internal suspend fun forYouInternal() = showList("foryou")
    internal suspend fun popularInternal() = showList("popular")
    internal suspend fun homeInternal() = showList("home")
    internal suspend fun classesInternal() = showList("classes")
    internal suspend fun rankingInternal() = showList("ranking")

    private suspend fun showList(name: String): FlareFlowListResponse<FlareFlowShow> {
        val json = get("list/$name")
        // A non-200 answer becomes an error list carrying the upstream msg.
        if (!isOk(json)) return errorList(message(json))
        // Missing or non-array data parses as an empty list.
        return FlareFlowListResponse(10000, parse<FlareFlowShow>(json["data"], showListType), source = "api")
    }

    internal suspend fun detailInternal(id: String): FlareFlowDetailResponse {
        val json = get("detail", mapOf("id" to id))
        if (!isOk(json)) return FlareFlowDetailResponse(0, error = message(json))
        // Missing data gives a null detail, still with code 10000.
        return FlareFlowDetailResponse(10000, gson.fromJson(json["data"], FlareFlowShow::class.java))
    }

    /**
     * The detail and its episodes in order. With [unlockAll], each episode's play URL comes from
     * its upstream fetch; a blocked one stays as listed.
     */
    internal suspend fun episodesInternal(id: String, unlockAll: Boolean): FlareFlowDetailResponse {
        val detail = detailInternal(id)
        // A failed detail, or one without data, is returned as it is, and no episodes are
        // requested.
        val show = detail.detail ?: return detail
        // The episode endpoints take the shortPlayId; a show without one uses the id that was
        // asked for.
        val shortPlayId = show.shortPlayId?.takeIf { it.isNotBlank() } ?: id
        val json = get("episodes", mapOf("id" to shortPlayId))
        // An episodes failure keeps the show but has code 0 and no episodes.
        if (!isOk(json)) return FlareFlowDetailResponse(0, show, error = message(json))
        val listed = parse<FlareFlowEpisode>(json["data"], episodeListType)
        val episodes = if (!unlockAll) listed else coroutineScope {
            // Episodes without a collection are not fetched. Ten numbers run as batches of 4, 4
            // and 2, each awaited before the next starts.
            val unlocked = listed.mapNotNull { it.collection }.chunked(BATCH_SIZE)
                .flatMap { fetchEpisodeBatch(it, shortPlayId) }
                .filterNot { it.upstreamBlocked }
                .associateBy { it.collection }
            // Blocked fetches were filtered out, so those episodes keep their listed row; the rest
            // take their fetched URL and variants.
            listed.map { unlocked[it.collection] ?: it }
        }
        // Sorting after the merge means the upstream listing order does not matter.
        return FlareFlowDetailResponse(10000, show, episodes.sortedWith(EpisodesByCollection()))
    }

    /** The episode with its play URL and variants (best first); one the upstream refuses is upstreamBlocked. */
    internal suspend fun episodeFromUpstream(shortPlayId: String, ep: Int): FlareFlowEpisode {
        val json = get("episode", mapOf("id" to shortPlayId, "ep" to ep.toString()))
        // A non-200 answer, or a data field that is not an object, leaves data null.
        val data = json.takeIf(::isOk)?.get("data") as? JsonObject
        val video = data?.get("video")?.let { gson.fromJson(it, FlareFlowVideo::class.java) }
        // Refused means no data or a blank play URL; the result then holds only the episode number
        // and the blocked flag.
        if (data == null || video?.playUrl.isNullOrBlank()) return FlareFlowEpisode(collection = ep, upstreamBlocked = true)
        // Ordered by VARIANT_ORDER, so video_720 comes before video_480 and unknown names come
        // last; toMap keeps that order.
        val variants = video.variants.toList()
            .sortedWith { a, b -> FlareFlowCrypto.compareVideoPaths(VARIANT_ORDER, a, b) }
            .toMap()
        val row = gson.fromJson(data, FlareFlowEpisode::class.java)
        // The row's own collection wins, and the requested number fills it when missing.
        return row.copy(collection = row.collection ?: ep, videoUrl = video.playUrl, variants = variants)
    }

    /**
     * Returns the upstream episode as is, including ones flagged upstreamBlocked.
     */
    internal suspend fun fetchEpisodeRow(shortPlayId: String, ep: Int): FlareFlowEpisode =
        episodeFromUpstream(shortPlayId, ep)

    /* Fetches the episodes of one batch in parallel. */
    internal suspend fun CoroutineScope.fetchEpisodeBatch(
        batch: List<Int>,
        shortPlayId: String,
    ): List<FlareFlowEpisode> =
        batch.map { ep ->
            async {
                // awaitAll keeps batch order; one failing fetch makes the whole batch throw.
                fetchEpisodeRow(shortPlayId, ep)
            }
        }.awaitAll()

    /**
     * call blocks on execute(), so it runs on the IO dispatcher.
     */
    private suspend fun get(path: String, params: Map<String, String> = emptyMap()): JsonObject =
        withContext(Dispatchers.IO) { call(path, params) }

    /** One GET of [path] with [params] as its query; the session token goes in the "token" header. */
    internal fun call(path: String, params: Map<String, String> = emptyMap()): JsonObject {
        // addQueryParameter encodes each value, so ids with spaces or '&' pass intact.
        val url = (FlareFlowClient.BASE_URL + path).toHttpUrl().newBuilder()
            .apply { params.forEach { (key, value) -> addQueryParameter(key, value) } }
            .build()
        // Before a session exists, the token is blank and the header is sent empty.
        val request = Request.Builder().url(url).header("token", FlareFlowSession.token).build()
        // use closes the response even when the status check throws.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("FlareFlow HTTP ${response.code}")
            // A body that is not a JSON object throws a parse or state exception, not IOException.
            return JsonParser.parseString(response.body!!.string()).asJsonObject
        }
    }

    /**
     * A missing code counts as failure.
     */
    private fun isOk(json: JsonObject): Boolean = json["code"]?.asInt == 200

    private fun message(json: JsonObject): String = json["msg"]?.asString ?: "FlareFlow error"

    /**
     * Anything but a JSON array, null included, yields an empty list.
     */
    private fun <T> parse(data: JsonElement?, type: java.lang.reflect.Type): List<T> =
        data?.takeIf { it.isJsonArray }?.let { gson.fromJson<List<T>>(it, type) }.orEmpty()
}

/**
 * Used by episodesInternal to order the merged episodes.
 */
internal class EpisodesByCollection: Comparator<FlareFlowEpisode>{
    override fun compare(o1: FlareFlowEpisode, o2: FlareFlowEpisode): Int {
        // Sorts by collection ascending; compareValues puts null collections first.
        return compareValues(o1.collection, o2.collection)
    }
}

/*
 * Wraps a remote short-video API behind suspend functions that return list, detail or episode-URL
 * responses, with code 10000 on success and code 0 plus a message on failure. Most public calls
 * first make sure KalosTvSession holds a token. They then go through post, which merges the
 * session's token and device ids into the parameters, has KalosTvCrypto encrypt them into a form
 * and parse the reply, and renews a rejected token once. Replies are checked with isOk, their
 * "data" is unwrapped from an array or a wrapping object, and Gson maps each object into a model.
 * The for-you, rank and channel feeds are fetched whole and then sliced into pages locally.
 */
package com.tellato.freereels.data

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.ToNumberPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The KalosTV API. Every call posts the signed, encrypted form of its parameters (KalosTvCrypto);
 * the system property "freereels.kalostv.url" points it elsewhere, e.g. at the stand-in server.
 */
object KalosTvService {
    /**
     * Read once when the object is initialised. Endpoint names are appended directly to it, so the
     * value needs a trailing slash.
     */
    val BASE_URL: String = System.getProperty("freereels.kalostv.url", "https://api.kalostv.example/")

    /**
     * Built on first use and shared by every request; a single read may wait up to 45 seconds.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .build()
    }

    // Ids are typed Any in the models: numbers must keep their integer form ("4063", not "4063.0").
    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    /**
     * Runs a login even when a token is already held. The outcome comes back in list form with an
     * empty result, and the detailed reason for a failure stays in KalosTvSession.lastError.
     */
    suspend fun login(): KalosTvListResponse<Any> = withContext(Dispatchers.IO) {
        if (loginDirect()) {
            KalosTvListResponse(code = 10000, result = emptyList())
        } else {
            KalosTvListResponse(code = 0, result = emptyList(), message = "Login failed")
        }
    }

    /**
     * Unlike the feeds below, search pages on the server through page_index and page_size and
     * echoes page without a total. The post is attempted whatever ensureLoggedIn returns, so a
     * missing token surfaces through the API's own reply.
     */
    suspend fun search(query: String, page: Int, pageSize: Int): KalosTvListResponse<KalosTvShow> =
        withContext(Dispatchers.IO) {
            KalosTvSession.ensureLoggedIn()
            val json = post(
                "search",
                mapOf(
                    "keywords" to query,
                    "page_index" to page.toString(),
                    "page_size" to pageSize.toString(),
                    "search_type" to "0",
                ),
            ) ?: return@withContext errorList("Search unavailable")
            if (!isOk(json)) return@withContext errorList(apiMessage(json, "Search unavailable"))
            val dataEl = json["data"]
            // Any other shape of "data", including a missing one, yields an empty result rather
            // than an error.
            val arr = when (dataEl) {
                null -> JsonArray()
                is JsonArray -> dataEl
                is JsonObject -> dataEl.get("list")?.asJsonArray ?: JsonArray()
                else -> JsonArray()
            }
            KalosTvListResponse(
                code = 10000,
                result = parseShowList(arr),
                page = page,
            )
        }

    /**
     * Downloads the whole for_you feed on every call and slices it locally. For example, page 2
     * with pageSize 20 drops 20 items and takes the next 20, while total reports the full count.
     */
    suspend fun getForYou(page: Int, pageSize: Int): KalosTvListResponse<KalosTvShow> =
        withContext(Dispatchers.IO) {
            if (!KalosTvSession.ensureLoggedIn()) {
                return@withContext errorList(KalosTvSession.lastError ?: "KalosTV login failed")
            }
            paginate(fetchForYouShows(), page, pageSize)
        }

    suspend fun getRankTabs(): KalosTvListResponse<KalosTvSubTab> = withContext(Dispatchers.IO) {
        if (!KalosTvSession.ensureLoggedIn()) {
            return@withContext errorList(KalosTvSession.lastError ?: "KalosTV login failed")
        }
        // rank_site is always sent as "1" here.
        val json = post("rank_tab", mapOf("rank_site" to "1"))
            ?: return@withContext errorList("Network error")
        if (!isOk(json)) {
            return@withContext errorList(apiMessage(json, "Rankings unavailable"))
        }
        val tabs = parseSubTabs(json["data"])
        KalosTvListResponse(
            code = 10000,
            result = tabs,
        )
    }

    suspend fun getRankList(tabId: String, page: Int, pageSize: Int): KalosTvListResponse<KalosTvShow> =
        withContext(Dispatchers.IO) {
            if (!KalosTvSession.ensureLoggedIn()) {
                return@withContext errorList(KalosTvSession.lastError ?: "KalosTV login failed")
            }
            // This get_rank post only decides between success and an error message. The shows come
            // from a second, identical post in fetchRankShows, which yields an empty list if that
            // second post fails.
            val json = post("get_rank", mapOf("tab_id" to tabId)) ?: return@withContext errorList("Network error")
            if (!isOk(json)) return@withContext errorList(apiMessage(json, "Rankings unavailable"))
            paginate(fetchRankShows(tabId), page, pageSize)
        }

    suspend fun getDetailAndEpisodes(resolveUrls: String, videoId: String): KalosTvDetailResponse =
        withContext(Dispatchers.IO) {
            KalosTvSession.ensureLoggedIn()
            // If either concurrent load throws, the scope cancels the other one and the exception
            // propagates to the caller.
            val (infoResponse, listResponse) = coroutineScope {
                loadDetailAndEpisodes(videoId)
            }
            // A failed info request, or one without a detail object, fails the whole call with the
            // info's code even if the episodes loaded. A failed episode list is not reported and
            // simply leaves the episodes empty.
            if (infoResponse.code != 10000 || infoResponse.detail == null) {
                return@withContext KalosTvDetailResponse(
                    code = infoResponse.code,
                    detail = null,
                    episodes = emptyList(),
                    message = infoResponse.message,
                )
            }

            var episodes = listResponse.episodes.orEmpty()

            // With resolveUrls "1", each episode that has an id costs one more episodes_url
            // request, made one after another. pickPlayUrl chooses among the three candidates, and
            // the chosen URL is written into all three fields so a client reading any of them gets
            // the same stream. Episodes without an id or without a usable URL stay unchanged.
            if (resolveUrls == "1" && episodes.isNotEmpty()) {
                episodes = episodes.map { episode ->
                    val eid = episode.episodesId ?: return@map episode
                    val urlObj = fetchEpisodeUrl(videoId, eid)
                    val playUrl = KalosTvMapper.pickPlayUrl(
                        urlObj.result?.playUrl,
                        urlObj.result?.m3u8Url,
                        urlObj.result?.videoUrl,
                    )
                    if (playUrl.isNullOrBlank()) {
                        episode
                    } else {
                        episode.copy(playUrl = playUrl, m3u8Url = playUrl, videoUrl = playUrl)
                    }
                }
            }

            KalosTvDetailResponse(
                code = 10000,
                detail = infoResponse.detail,
                episodes = episodes,
            )
        }

    suspend fun getEpisodeUrl(videoId: String, episodesId: String): KalosTvEpisodeUrlResponse =
        withContext(Dispatchers.IO) {
            KalosTvSession.ensureLoggedIn()
            fetchEpisodeUrl(videoId, episodesId)
        }


    /**
     * The channel and category functions do not switch to Dispatchers.IO, so their blocking HTTP
     * calls run on the caller's dispatcher.
     */
    suspend fun getChannels(): KalosTvListResponse<KalosTvChannel> {
        if (!KalosTvSession.ensureLoggedIn()) {
            return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
        }
        val response = post(publicEndpoint = "home_tab")
            ?: return errorList(KalosTvSession.lastError ?: "Network error")
        if (!isOk(response)) return errorList(apiMessage(response, "Channels unavailable"))

        val tabs = response.get("data")?.let { unwrapList(it) } ?: JsonArray()
        // An empty channel list is reported as an error, not as an empty success.
        if (tabs.size() == 0) return errorList("No channels returned")

        val channels = parseChannels(tabs)
        // Duplicates are keyed by id, falling back to label. Channels whose id and label are both
        // null all share the null key, so only the first of them survives.
        return KalosTvListResponse(code = 10000, result = mergeHomeTabs(channels))
    }

    suspend fun getChannel(channelId: String, pageNum: Int, pageSize: Int): KalosTvListResponse<KalosTvShow> {
        if (!KalosTvSession.ensureLoggedIn()) {
            return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
        }
        val items = fetchChannelShows(channelId)
        return paginate(items, pageNum, pageSize)
    }

    suspend fun getCategoryTabs(): KalosTvListResponse<KalosTvSubTab> {
        if (!KalosTvSession.ensureLoggedIn()) {
            return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
        }
        val response = post(publicEndpoint = "get_tag_list") ?: return errorList("Network error")
        if (!isOk(response)) return errorList(apiMessage(response, "Categories unavailable"))
        return KalosTvListResponse(code = 10000, result = parseSubTabs(response.get("data")))
    }

    suspend fun getCategoryList(tagId: String, page: Int, pageSize: Int): KalosTvListResponse<KalosTvShow> {
        if (!KalosTvSession.ensureLoggedIn()) {
            return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
        }
        val response = post(
            publicEndpoint = "tag_search",
            publicParams = mapOf(
                "tag_id" to tagId,
                "page_index" to page.toString(),
                "page_size" to pageSize.toString()
            )
        ) ?: return errorList("Network error")
        if (!isOk(response)) {
            return errorList(apiMessage(response, "Categories unavailable"))
        }
        // "data" is either the show array itself or an object wrapping it under "list"
        val listArr = when (val data = response.get("data")) {
            null, is JsonNull -> JsonArray()
            is JsonArray -> data
            is JsonObject -> data.get("list")?.asJsonArray ?: JsonArray()
            else -> JsonArray()
        }
        return KalosTvListResponse(code = 10000, result = parseShowList(listArr), page = page)
    }

    /**
     * The fetchAll variants return the full feed as a single page: total equals the result size
     * and page is always 1.
     */
    suspend fun fetchAllForYou(): KalosTvListResponse<KalosTvShow> {
        if (!KalosTvSession.ensureLoggedIn()) {
            return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
        }
        val items = fetchForYouShows()
        return KalosTvListResponse(code = 10000, result = items, total = items.size, page = 1)
    }

    suspend fun fetchAllChannel(channelId: String): KalosTvListResponse<KalosTvShow> {
        if (!KalosTvSession.ensureLoggedIn()) {
            return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
        }
        val items = fetchChannelShows(channelId)
        return KalosTvListResponse(code = 10000, result = items, total = items.size, page = 1)
    }

    suspend fun fetchAllRank(tabId: String): KalosTvListResponse<KalosTvShow> {
        if (!KalosTvSession.ensureLoggedIn()) {
            return errorList(KalosTvSession.lastError ?: "KalosTV login failed")
        }
        val items = fetchRankShows(tabId)
        return KalosTvListResponse(code = 10000, result = items, total = items.size, page = 1)
    }

    // Loads video info and the episode list concurrently
    private suspend fun loadDetailAndEpisodes(videoId: String): Pair<KalosTvDetailResponse, KalosTvDetailResponse> = coroutineScope {
        val infoDeferred = async { fetchInfoDeferred(videoId) }
        val listDeferred = async { fetchListDeferred(videoId) }
        // Both requests are already running at this point; awaiting info first only fixes the
        // order in which results are collected.
        infoDeferred.await() to listDeferred.await()
    }

    private suspend fun fetchInfoDeferred(videoId: String) = fetchVideoInfo(videoId)

    private suspend fun fetchListDeferred(videoId: String) = fetchEpisodesList(videoId)

    /** Logs in with the session's device ids; the session keeps the token, or the error. */
    fun loginDirect(): Boolean = KalosTvSession.applyLoginResponse(post("login"))

    /**
     * Posts [publicParams] with the session's token and device ids as the signed, encrypted form
     * and reads the answer; null when none could be read. A rejected token is renewed once.
     */
    private fun post(publicEndpoint: String, publicParams: Map<String, String> = emptyMap(), retry: Boolean = true): JsonObject? {
        // Session values are read afresh on each call, so a retry picks up the renewed token.
        // Because the right-hand map wins, a key in publicParams would override the session entry
        // of the same name.
        val params = mapOf(
            "token" to KalosTvSession.token,
            "gaid" to KalosTvSession.gaid,
            "appsflyer_id" to KalosTvSession.appsflyerId,
        ) + publicParams
        val form = FormBody.Builder()
        KalosTvCrypto.buildEncryptedForm(params).forEach { (key, value) -> form.add(key, value) }
        // Endpoint names are simple path segments appended to BASE_URL.
        val request = Request.Builder().url(BASE_URL + publicEndpoint).post(form.build()).build()
        return try {
            // use closes the response on every path, including the early return on a 401.
            client.newCall(request).execute().use { response ->
                if (response.code == 401 && retry && KalosTvSession.token.isNotBlank()) {
                    // recoverRejected clears the token and logs in again. Only if that login
                    // succeeds is the original request repeated; otherwise the caller gets null.
                    return if (KalosTvSession.recoverRejected()) post(publicEndpoint, publicParams, false) else null
                }
                KalosTvCrypto.parseResponse(response.body?.string())
            }
        } catch (e: IOException) {
            KalosTvSession.setLastError(e.message ?: "Network error")
            null
        }
    }

    /**
     * These three fetch helpers swallow failures into an empty list, so callers cannot tell an
     * error from an empty feed.
     */
    private fun fetchForYouShows(): List<KalosTvShow> = showsIn(post("for_you"))

    private fun fetchRankShows(tabId: String): List<KalosTvShow> = showsIn(post("get_rank", mapOf("tab_id" to tabId)))

    private fun fetchChannelShows(id: String): List<KalosTvShow> = showsIn(post("get_channel", mapOf("channel_id" to id)))

    private fun fetchVideoInfo(id: String): KalosTvDetailResponse {
        val json = post("video_info", mapOf("video_id" to id))
            ?: return KalosTvDetailResponse(code = 0, message = "Network error")
        if (!isOk(json)) return KalosTvDetailResponse(code = 0, message = apiMessage(json, "Video unavailable"))
        // If "data" is not an object, the call still succeeds with a null detail, which
        // getDetailAndEpisodes then treats as a failure.
        val detail = json["data"]?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, KalosTvShow::class.java) }
        return KalosTvDetailResponse(code = 10000, detail = detail)
    }

    private fun fetchEpisodesList(id: String): KalosTvDetailResponse {
        val json = post("episodes_list", mapOf("video_id" to id))
            ?: return KalosTvDetailResponse(code = 0, message = "Network error")
        if (!isOk(json)) return KalosTvDetailResponse(code = 0, message = apiMessage(json, "Episodes unavailable"))
        val list = json["data"]?.let { unwrapList(it) } ?: JsonArray()
        return KalosTvDetailResponse(
            code = 10000,
            episodes = list.filter { it.isJsonObject }.map { gson.fromJson(it, KalosTvEpisode::class.java) },
        )
    }

    private fun fetchEpisodeUrl(videoId: String, episodesId: String): KalosTvEpisodeUrlResponse {
        val json = post("episodes_url", mapOf("video_id" to videoId, "episodes_id" to episodesId))
            ?: return KalosTvEpisodeUrlResponse(code = 0, message = "Network error")
        if (!isOk(json)) return KalosTvEpisodeUrlResponse(code = 0, message = apiMessage(json, "Episode unavailable"))
        // A reply without an object under "data" succeeds with a null result, which leaves
        // pickPlayUrl with no candidates.
        val play = json["data"]?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, KalosTvEpisodePlay::class.java) }
        return KalosTvEpisodeUrlResponse(code = 10000, result = play)
    }

    /** The API answers code 1 on success, as its login does. */
    private fun isOk(json: JsonObject): Boolean = (json["code"] as? JsonPrimitive)?.asString?.toIntOrNull() == 1

    /**
     * A numeric "msg" is returned in its string form, while a blank or missing message falls back
     * to the default.
     */
    private fun apiMessage(json: JsonObject, default: String): String =
        (json["msg"] as? JsonPrimitive)?.asString?.takeIf { it.isNotBlank() } ?: default

    /**
     * Generic in T so the same failure shape serves shows, tabs and channels.
     */
    private fun <T> errorList(message: String): KalosTvListResponse<T> =
        KalosTvListResponse(code = 0, result = emptyList(), message = message)

    /** One page (counting from 1) of [items]; total is the whole count. */
    private fun <T> paginate(items: List<T>, page: Int, pageSize: Int): KalosTvListResponse<T> =
        KalosTvListResponse(
            code = 10000,
            result = items.drop(((page - 1) * pageSize).coerceAtLeast(0)).take(pageSize.coerceAtLeast(0)),
            total = items.size,
            page = page,
        )

    /** The shows of a successful answer; none for a failed one. */
    private fun showsIn(json: JsonObject?): List<KalosTvShow> {
        // Null covers both network failure and an unreadable reply from post.
        if (json == null || !isOk(json)) return emptyList()
        return parseShowList(json["data"]?.let { unwrapList(it) } ?: JsonArray())
    }

    private fun parseShowList(arr: JsonArray): List<KalosTvShow> =
        arr.filter { it.isJsonObject }.map { gson.fromJson(it, KalosTvShow::class.java) }

    private fun parseSubTabs(data: JsonElement?): List<KalosTvSubTab> =
        (data?.let { unwrapList(it) } ?: JsonArray()).filter { it.isJsonObject }.map { gson.fromJson(it, KalosTvSubTab::class.java) }

    private fun parseChannels(tabs: JsonArray): List<KalosTvChannel> =
        tabs.filter { it.isJsonObject }.map { gson.fromJson(it, KalosTvChannel::class.java) }

    /** The array of [data]: itself, or the one an object wraps under "list" or "tabs". */
    private fun unwrapList(data: JsonElement): JsonArray = when {
        data.isJsonArray -> data.asJsonArray
        // "list" takes precedence even when it is not an array. For example, {"list": {}, "tabs":
        // [..]} yields an empty array and the tabs are ignored.
        data.isJsonObject -> data.asJsonObject.let { it["list"] ?: it["tabs"] }?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        else -> JsonArray()
    }

    /** A channel listed more than once keeps its first entry. */
    private fun mergeHomeTabs(channels: List<KalosTvChannel>): List<KalosTvChannel> = channels.distinctBy { it.id ?: it.label }
}

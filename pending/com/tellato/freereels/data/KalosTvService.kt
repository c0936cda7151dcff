package com.tellato.freereels.data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object KalosTvService {
    suspend fun login(): KalosTvListResponse<Any> = withContext(Dispatchers.IO) {
        // Success is reported as code 10000 and failure as code 0; the list is always empty either
        // way.
        if (loginDirect()) {
            KalosTvListResponse(code = 10000, list = emptyList())
        } else {
            KalosTvListResponse(code = 0, list = emptyList(), message = "Login failed")
        }
    }

    suspend fun search(query: String, page: Int, pageSize: Int): KalosTvListResponse<KalosTvShow> =
        withContext(Dispatchers.IO) {
            // The login result is not checked here, so the search request is sent even when no
            // token is held.
            KalosTvSession.ensureLoggedIn()
            val w = post(
                "search",
                mapOf(
                    "keywords" to query,
                    "page_index" to page.toString(),
                    "page_size" to pageSize.toString(),
                    "search_type" to "0",
                ),
            ) ?: return@withContext errorList("Search unavailable")
            if (!isOk(w)) return@withContext errorList(apiMessage(w, "Search unavailable"))
            val dataEl = w["data"]
            // "data" may be a bare array, an object wrapping "list", or absent. Any other shape
            // gives an empty result rather than an error.
            val arr = when (dataEl) {
                null -> JsonArray()
                is JsonArray -> dataEl
                is JsonObject -> dataEl.get("list")?.asJsonArray ?: JsonArray()
                else -> JsonArray()
            }
            KalosTvListResponse(
                code = 10000,
                list = parseShowList(arr),
                page = page,
            )
        }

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
        val w = post("rank_tab", mapOf("rank_site" to "1"))
            ?: return@withContext errorList("Network error")
        if (!isOk(w)) {
            return@withContext errorList(apiMessage(w, "Rankings unavailable"))
        }
        val tabs = parseSubTabs(w["data"])
        KalosTvListResponse(
            code = 10000,
            list = tabs,
        )
    }

    suspend fun getRankList(tabId: String, page: Int, pageSize: Int): KalosTvListResponse<KalosTvShow> =
        withContext(Dispatchers.IO) {
            if (!KalosTvSession.ensureLoggedIn()) {
                return@withContext errorList(KalosTvSession.lastError ?: "KalosTV login failed")
            }
            // This response is only checked for success; the shows themselves come from
            // fetchRankShows.
            val w = post("get_rank", mapOf("tab_id" to tabId)) ?: return@withContext errorList("Network error")
            if (!isOk(w)) return@withContext errorList(apiMessage(w, "Rankings unavailable"))
            paginate(fetchRankShows(tabId), page, pageSize)
        }

    suspend fun getDetailAndEpisodes(resolveUrls: String, videoId: String): KalosTvDetailResponse =
        withContext(Dispatchers.IO) {
            KalosTvSession.ensureLoggedIn()
            val (detailCode, detailMsg) = coroutineScope {
                loadDetailAndEpisodes(videoId)
            }
            // A non-10000 code or a null detail both return early, carrying the detail's code and
            // message.
            if (detailCode.code != 10000 || detailCode.detail == null) {
                return@withContext KalosTvDetailResponse(
                    code = detailCode.code,
                    detail = null,
                    list = emptyList(),
                    message = detailCode.message,
                )
            }

            var episodes = detailMsg.episodes.orEmpty()

            // Only the exact string "1" enables resolving. It makes one fetchEpisodeUrl call per
            // episode, run one after another inside map.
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
                        // The chosen URL goes into all three fields, so a consumer reading any one
                        // of them gets the same stream.
                        episode.copy(playUrl = playUrl, m3u8Url = playUrl, videoUrl = playUrl)
                    }
                }
            }

            KalosTvDetailResponse(
                code = 10000,
                detail = detailCode.detail,
                list = episodes,
            )
        }

    suspend fun getEpisodeUrl(videoId: String, episodesId: String): KalosTvEpisodeUrlResponse =
        withContext(Dispatchers.IO) {
            KalosTvSession.ensureLoggedIn()
            fetchEpisodeUrl(videoId, episodesId)
        }
}

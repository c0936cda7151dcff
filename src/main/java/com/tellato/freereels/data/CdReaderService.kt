/*
 * Fetches channels, paged show lists, search results, series details with episodes, and single
 * episodes from a JSON-over-POST backend with two base URLs, one root and one video. Each public
 * suspend method moves to the IO dispatcher and builds a map body. It sends the body through
 * postRoot or postVideo into post, which serializes it with toJson, adds headers from config, and
 * returns a Gson object only on an accepted reply. The parse helpers turn those trees into
 * CdReader models, trying several key names per field. Failures come back as code 0 with a message
 * and successes as code 10000, except getEpisodeUrl, which returns null.
 */
package com.tellato.freereels.data

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * One OkHttpClient is built per instance and shared by every call; config supplies the base URLs,
 * the language id and the header values.
 */
class CdReaderService(
    private val config: CdReaderConfig,
) {
    /**
     * Timeouts are 30 seconds to connect, 45 seconds to read and 30 seconds to write.
     */
    private val client =
        OkHttpClient.Builder().apply {
            connectTimeout(30L, TimeUnit.SECONDS)
            readTimeout(45L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
        }.build()
    private val jsonMedia: MediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * The list always starts with CdReaderChannel.HOME. Each object in data with a non-blank
     * typeName is then appended, except an entry named "All" in any letter case, and its id is
     * passed as both the first and third argument.
     */
    suspend fun getChannels(): CdReaderListResponse<CdReaderChannel> = withContext(Dispatchers.IO) {
        val raw = postRoot("/backend/series/typeList", mapOf("langId" to config.langId))
            ?: return@withContext errorList("Network error")
        val channels = mutableListOf(CdReaderChannel.HOME)
        // A missing or non-array data field leaves the result as just the HOME entry.
        val data = if (raw.get("data")?.isJsonArray == true) raw.getAsJsonArray("data") else JsonArray()
        data.forEach { element ->
            if (!element.isJsonObject) return@forEach
            val item = element.asJsonObject
            val name = item.jsonString("typeName") ?: return@forEach
            // The id prefers typeIdStr over typeId, so several entries without either would all
            // share "0".
            val id = item.jsonString("typeIdStr", "typeId") ?: "0"
            if (!name.equals("All", ignoreCase = true)) {
                channels += CdReaderChannel(id, name, id)
            }
        }
        CdReaderListResponse(code = 10000, result = channels)
    }

    suspend fun getChannel(
        channelId: String,
        page: Int = 1,
        pageSize: Int = 20,
    ): CdReaderListResponse<CdReaderShow> = withContext(Dispatchers.IO) {
        // The id "home" is served by getHomeFeed from the video base instead of the typePage
        // endpoint.
        if (channelId == "home") return@withContext getHomeFeed(page, pageSize)
        // For example, page 3 of size 20 skips 40 rows, and page 0 or a negative page skips 0.
        val skip = ((page - 1).coerceAtLeast(0)) * pageSize
        // A numeric typeId is sent as a JSON number and any other id as a string.
        val rootResponse =
            postRoot(
                "/backend/series/typePage",
                mapOf(
                    "langId" to config.langId,
                    "skip" to skip,
                    "take" to pageSize,
                    "typeId" to (channelId.toLongOrNull() ?: channelId),
                ),
            ) ?: return@withContext errorList("Network error")
        // When there is no data object, seriesList is read from the top level of the response.
        val data = rootResponse.jsonObject("data") ?: rootResponse
        val shows = parseShows(data.get("seriesList"))
        // total is an offset into the list. It falls back to the requested skip plus the rows
        // received. For example, page 2 of size 20 returning 15 rows gives 35.
        val skipSeries = data.jsonInt("skipSeries") ?: (skip + shows.size)
        CdReaderListResponse(code = 10000, result = shows, total = skipSeries)
    }

    suspend fun search(
        query: String,
        page: Int = 1,
        pageSize: Int = 20,
    ): CdReaderListResponse<CdReaderShow> = withContext(Dispatchers.IO) {
        val rootResponse =
            postRoot(
                "/backend/search/pageByEs",
                mapOf(
                    "searchKey" to query,
                    "searchType" to 1,
                    "langId" to config.langId,
                    "mainReq" to mapOf("pageNo" to page, "pageSize" to pageSize),
                ),
            ) ?: return@withContext errorList("Network error")
        // jsonObject accepts a null receiver, so the chain yields null instead of throwing. Rows
        // come from data.mainData.rows, else data.rows, while total stays null whenever mainData
        // is absent.
        val mainData = rootResponse.jsonObject("data").jsonObject("mainData")
        val rows = mainData?.get("rows") ?: rootResponse.jsonObject("data")?.get("rows")
        CdReaderListResponse(
            code = 10000,
            result = parseShows(rows),
            total = mainData.jsonInt("total"),
        )
    }

    /**
     * Sends both requests at once and waits for both. pageSize 999 fetches every episode in one
     * page.
     */
    suspend fun getDetailAndEpisodes(seriesId: String): CdReaderDetailResponse = withContext(Dispatchers.IO) {
        val resolvedId = seriesId.toLongOrNull() ?: seriesId
        val (detailResponse, episodesResponse) =
            coroutineScope {
                val detailDeferred =
                    async {
                        postVideo(
                            "/h5/series/homeSeriesDetail",
                            mapOf(
                                "langId" to config.langId,
                                "seriesId" to resolvedId,
                                "episNum" to 1,
                            ),
                        )
                    }
                val pageDeferred =
                    async {
                        postVideo(
                            "/h5/series/episPage",
                            mapOf(
                                "langId" to config.langId,
                                "seriesId" to resolvedId,
                                "pageNo" to 1,
                                "pageSize" to 999,
                            ),
                        )
                    }
                detailDeferred.await() to pageDeferred.await()
            }
        // Only a failed detail request aborts. A failed episode request yields a null object,
        // which parses to an empty episode list.
        if (detailResponse == null) {
            return@withContext CdReaderDetailResponse(code = 0, message = "Network error")
        }
        val detail = detailResponse.jsonObject("data") ?: detailResponse
        // Looks for the show in data.seriesVO, then data, then the whole response, and reports
        // "Drama not found" when none has a seriesId.
        val show =
            parseShow(detail.jsonObject("seriesVO") ?: detail)
                ?: return@withContext CdReaderDetailResponse(code = 0, message = "Drama not found")
        var episodes = parseEpisodes(episodesResponse.jsonObject("data")?.get("items"))
        // The episVO from the detail call replaces the listed episode with the same episNum or is
        // appended. For example, items 1 to 10 plus episVO 1 keep ten entries, and episVO 11 makes
        // eleven. A null episNum matches every null-numbered entry.
        parseEpisode(detail.jsonObject("episVO"))?.let { latest ->
            episodes =
                if (episodes.any { it.episNum == latest.episNum }) {
                    episodes.map { if (it.episNum == latest.episNum) latest else it }
                } else {
                    episodes + listOf(latest)
                }
        }
        CdReaderDetailResponse(
            code = 10000,
            detail = show,
            episodes = episodes.sortedBy { it.episNum ?: Int.MAX_VALUE },
        )
    }

    suspend fun getEpisodeUrl(
        seriesId: String,
        episodeNum: Int,
    ): CdReaderEpisode? = withContext(Dispatchers.IO) {
        // Returns null when the request fails or the reply has no data.episVO object.
        val response =
            postVideo(
                "/h5/series/homeSeriesDetail",
                mapOf(
                    "langId" to config.langId,
                    "seriesId" to (seriesId.toLongOrNull() ?: seriesId),
                    "episNum" to episodeNum,
                ),
            ) ?: return@withContext null
        parseEpisode(response.jsonObject("data").jsonObject("episVO"))
    }

    /**
     * The home endpoint is asked for every row up to the end of the requested page, with at least
     * one page. For example, page 3 of size 20 asks for 60, and page 0 asks for 20. Each page
     * therefore refetches everything before it and slices locally.
     */
    private suspend fun getHomeFeed(page: Int, pageSize: Int): CdReaderListResponse<CdReaderShow> {
        val take = (page * pageSize).coerceAtLeast(pageSize)
        val response =
            postVideo(
                "/h5/series/home",
                mapOf(
                    "langId" to config.langId,
                    "take" to take,
                ),
            ) ?: return errorList("Network error")
        val data = response.jsonObject("data") ?: response
        val shows = mutableListOf<CdReaderShow>()
        val seen = mutableSetOf<String>()
        // Sections are merged in key order, compared as strings, so "10" comes before "2". This
        // makes the order independent of field order in the JSON, and non-object sections are
        // ignored.
        data.entrySet().sortedBy { it.key }.forEach { (_, section) ->
            if (!section.isJsonObject) return@forEach
            parseShows(section.asJsonObject.get("seriesList")).forEach { show ->
                val id = show.seriesId ?: return@forEach
                // seen keeps only the first copy of a series that appears in several sections.
                if (seen.add(id)) shows += show
            }
        }
        val fromIndex = ((page - 1).coerceAtLeast(0)) * pageSize
        // With 60 merged shows, page 3 of size 20 drops 40 and returns the last 20; a page past
        // the end returns an empty list.
        val pageItems = shows.drop(fromIndex).take(pageSize)
        // Here total holds the total number of merged shows, not a page number or offset.
        return CdReaderListResponse(code = 10000, result = pageItems, total = shows.size)
    }

    /**
     * A non-array input gives an empty list, and items that are not objects or that parseShow
     * rejects are dropped.
     */
    private fun parseShows(element: JsonElement?): List<CdReaderShow> {
        if (element == null || !element.isJsonArray) return emptyList()
        return element.asJsonArray.mapNotNull { item ->
            if (item.isJsonObject) parseShow(item.asJsonObject) else null
        }
    }

    private fun parseShow(json: JsonObject?): CdReaderShow? {
        if (json == null) return null
        // A show needs a non-blank seriesId or seriesIdStr; every other field may be null.
        val id = json.jsonString("seriesId", "seriesIdStr") ?: return null
        val types =
            if (json.get("types")?.isJsonArray == true) {
                // Every primitive type entry becomes its string form, and objects, arrays and
                // nulls in the list are dropped.
                json.getAsJsonArray("types")
                    .mapNotNull {
                        (it as? JsonPrimitive)?.asString
                    }
            } else {
                emptyList()
            }
        return CdReaderShow(
            id,
            json.jsonString("seriesName", "title"),
            json.jsonString("coverUrl", "cover"),
            json.jsonString("description"),
            json.jsonInt("allEpis", "lastEpis"),
            json.jsonInt("lastEpis"),
            types,
            json.jsonInt("language"),
        )
    }

    private fun parseEpisodes(element: JsonElement?): List<CdReaderEpisode> {
        if (element == null || !element.isJsonArray) return emptyList()
        return element.asJsonArray.mapNotNull { item ->
            if (item.isJsonObject) parseEpisode(item.asJsonObject) else null
        }
    }

    private fun parseEpisode(json: JsonObject?): CdReaderEpisode? {
        // Any non-null object yields an episode, even with all fields null. A missing or
        // non-primitive isLock counts as unlocked.
        if (json == null) return null
        return CdReaderEpisode(
            json.jsonString("episIdStr", "episId"),
            json.jsonInt("episNum"),
            json.jsonString("coverUrl"),
            json.jsonString("mediaUrl", "resolvedMediaUrl"),
            json.jsonString("m3u8Url"),
            parseMediaList(json.get("episMedia")),
            (json.get("isLock") as? JsonPrimitive)?.asBoolean == true,
            // A missing flag counts as free.
            (json.get("isFree") as? JsonPrimitive)?.asBoolean ?: true,
            json.jsonInt("duration"),
        )
    }

    private fun parseMediaList(element: JsonElement?): List<CdReaderMedia> {
        if (element == null || !element.isJsonArray) return emptyList()
        return element.asJsonArray.mapNotNull { item ->
            if (!item.isJsonObject) return@mapNotNull null
            val json = item.asJsonObject
            // Media entries without a mediaUrl or m3u8Url are dropped.
            val mediaUrl = json.jsonString("mediaUrl", "m3u8Url") ?: return@mapNotNull null
            CdReaderMedia(
                json.jsonString("codec"),
                json.jsonInt("resolution"),
                json.jsonString("fileFormat"),
                mediaUrl,
            )
        }
    }

    /**
     * Trimming the trailing slash from the base keeps a single slash before the path, since every
     * path starts with '/'.
     */
    private fun postRoot(path: String, body: Map<String, Any?>): JsonObject? =
        post(config.rootBase.trimEnd('/') + path, body)

    private fun postVideo(path: String, body: Map<String, Any?>): JsonObject? =
        post(config.videoBase.trimEnd('/') + path, body)

    // Returns the parsed response, or null on transport errors, bad JSON or a business code other than 200.
    private fun post(url: String, body: Map<String, Any?>): JsonObject? {
        val requestBody: RequestBody = toJson(body).toString().toRequestBody(jsonMedia)
        val builder = Request.Builder()
        builder.url(url)
        builder.method("POST", requestBody)
        builder.header("User-Agent", config.userAgent)
        builder.header("Accept", "application/json")
        builder.header("Content-Type", "application/json")
        builder.header("Origin", config.origin)
        builder.header("Referer", config.playReferer)
        val request: Request = builder.build()
        return try {
            // use closes the response on every path, and a non-2xx status returns null before the
            // body is read.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                val text = response.body?.string()
                // An empty or non-object body makes asJsonObject throw, and the catch below turns
                // that into null.
                val root = JsonParser.parseString(text ?: "").asJsonObject
                val code = root.jsonInt("code")
                // A reply without a code is accepted. The server's 200 is separate from the 10000
                // this class puts in its own responses.
                if (code == null || code == 200) root else null
            }
        } catch (e: Exception) {
            null
        }
    }

    // Converts plain maps, lists and scalars into a Gson tree for the request body.
    private fun toJson(value: Any?): JsonElement =
        when (value) {
            // Nested maps and lists recurse, so mainReq in search becomes a nested object. Map
            // entries with null keys are skipped, other keys use toString, and unknown value types
            // are sent as their string form.
            null -> JsonNull.INSTANCE
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is Map<*, *> -> {
                val json = JsonObject()
                for ((key, item) in value) {
                    if (key != null) {
                        json.add(key.toString(), toJson(item))
                    }
                }
                json
            }
            is List<*> -> {
                val array = JsonArray()
                for (item in value) {
                    array.add(toJson(item))
                }
                array
            }
            else -> JsonPrimitive(value.toString())
        }

    /**
     * Gives an empty result list with code 0 and the message, so callers can still read result.
     */
    private fun <T> errorList(message: String): CdReaderListResponse<T> =
        CdReaderListResponse(code = 0, result = emptyList(), message = message)

    /**
     * Tries keys in order and stops at the first number or string primitive. A string that fails
     * toIntOrNull returns null without trying later keys, so allEpis "abc" hides lastEpis 12. A
     * fractional number is truncated by asInt, so 3.7 becomes 3.
     */
    private fun JsonObject?.jsonInt(vararg keys: String): Int? {
        if (this == null) return null
        for (key in keys) {
            val element = get(key)
            if (element != null && element.isJsonPrimitive) {
                val primitive = element.asJsonPrimitive
                if (primitive.isNumber) return primitive.asInt
                if (primitive.isString) return primitive.asString.toIntOrNull()
            }
        }
        return null
    }

    /**
     * Returns null for a null receiver, a missing key or a non-object value.
     */
    private fun JsonObject?.jsonObject(key: String): JsonObject? {
        val element = this?.get(key) ?: return null
        return if (element.isJsonObject) element.asJsonObject else null
    }

    /**
     * Numbers become their text, so seriesId 123 gives "123". Values are trimmed, and blank
     * strings, booleans and non-primitives move on to the next key.
     */
    private fun JsonObject.jsonString(vararg keys: String): String? {
        for (key in keys) {
            val element = get(key)
            if (element != null && element.isJsonPrimitive) {
                val primitive = element.asJsonPrimitive
                val value =
                    when {
                        primitive.isString -> primitive.asString.trim()
                        primitive.isNumber -> primitive.asString.trim()
                        else -> continue
                    }
                if (value.isNotBlank()) return value
            }
        }
        return null
    }
}

// Stand-in for the CdReader protocol (CdReaderService, used by MoboReels and IDrama): JSON POSTs
// answered with {code, msg, data}; the root host's backend/ paths, and the video host's h5/ paths
// under video/. The episode of homeSeriesDetail carries signed stream URLs; the episode list has none.
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.security.MessageDigest

class CdReaderBackend(private val server: StandInServer) : Backend {
    private val catalogue get() = server.catalogue

    override fun handle(call: Call): Reply? {
        val body = call.json ?: JsonObject()
        val data: JsonElement = when (call.path) {
            "backend/series/typeList" -> jsonArray((listOf(NamedEntry("0", "All")) + catalogue.channels).map { type ->
                JsonObject().apply {
                    addProperty("typeName", type.name)
                    addProperty("typeIdStr", type.id)
                }
            })
            "backend/series/typePage" -> {
                val skip = body.int("skip", 0)
                val type = body.text("typeId")
                val list = catalogue.dramas.filter { type == "0" || it.channel == type }
                    .drop(skip).take(body.int("take", 20))
                JsonObject().apply {
                    add("seriesList", shows(list))
                    addProperty("skipSeries", skip + list.size)
                }
            }
            "backend/search/pageByEs" -> {
                val req = body.getAsJsonObject("mainReq") ?: JsonObject()
                val hits = catalogue.search(body.text("searchKey").orEmpty())
                JsonObject().apply {
                    add("mainData", JsonObject().apply {
                        add("rows", shows(hits.page(req.int("pageNo", 1), req.int("pageSize", 20))))
                        addProperty("total", hits.size)
                    })
                }
            }
            // Two sections of the first `take` series each, by views and by date.
            "video/h5/series/home" -> {
                val take = body.int("take", 20)
                val hot = catalogue.dramas.sortedByDescending { it.views }.take(take)
                val new = catalogue.dramas.sortedByDescending { it.created }.take(take)
                JsonObject().apply {
                    add("hotSeries", JsonObject().apply { add("seriesList", shows(hot)) })
                    add("newSeries", JsonObject().apply { add("seriesList", shows(new)) })
                }
            }
            "video/h5/series/homeSeriesDetail" -> {
                val d = catalogue.drama(body.text("seriesId")) ?: return missing()
                val n = body.int("episNum", 1).takeIf { it in 1..d.episodes } ?: return missing()
                JsonObject().apply {
                    add("seriesVO", show(d))
                    add("episVO", episode(d, n).apply {
                        addProperty("mediaUrl", signed(d, n, 720))
                        add("episMedia", jsonArray(listOf("h265" to 1080, "h264" to 720, "h264" to 480).map { (codec, q) ->
                            JsonObject().apply {
                                addProperty("codec", codec)
                                addProperty("resolution", q)
                                addProperty("fileFormat", "m3u8")
                                addProperty("mediaUrl", signed(d, n, q))
                            }
                        }))
                    })
                }
            }
            "video/h5/series/episPage" -> {
                val d = catalogue.drama(body.text("seriesId")) ?: return missing()
                val numbers = (1..d.episodes).toList().page(body.int("pageNo", 1), body.int("pageSize", 20))
                JsonObject().apply {
                    add("items", jsonArray(numbers.map { episode(d, it) }))
                    addProperty("total", d.episodes)
                }
            }
            else -> return null
        }
        return Reply.json(envelope(200, "success", data))
    }

    private fun shows(list: List<CatalogueDrama>) = jsonArray(list.map(::show))

    private fun show(d: CatalogueDrama) = JsonObject().apply {
        addProperty("seriesId", d.id.toLong())
        addProperty("seriesIdStr", d.id)
        addProperty("seriesName", d.title)
        addProperty("coverUrl", server.coverUrl(d.id))
        addProperty("description", d.description)
        addProperty("allEpis", d.episodes)
        addProperty("lastEpis", d.episodes)
        add("types", jsonArray(d.tags.map(::JsonPrimitive)))
        addProperty("language", 3)
    }

    private fun episode(d: CatalogueDrama, n: Int) = JsonObject().apply {
        addProperty("episIdStr", "${d.id}_$n")
        addProperty("episNum", n)
        addProperty("coverUrl", server.coverUrl(d.id))
        addProperty("isLock", false)
        addProperty("isFree", true)
        addProperty("duration", MediaFiles.SEGMENTS * MediaFiles.SEGMENT_SECONDS)
    }

    /** The stream URL with an expiry and a signature over its path, the shape the client takes as playable. */
    private fun signed(d: CatalogueDrama, n: Int, quality: Int): String {
        val url = server.streamUrl(d.id, n, quality)
        val expires = System.currentTimeMillis() / 1000 + 3600
        val sign = MessageDigest.getInstance("MD5").digest("$url$expires".toByteArray())
            .joinToString("") { "%02x".format(it) }
        return "$url?t=$expires&sign=$sign"
    }

    private fun missing() = Reply.json(envelope(404, "series not found", JsonNull.INSTANCE))

    private fun envelope(code: Int, msg: String, data: JsonElement) = JsonObject().apply {
        addProperty("code", code)
        addProperty("msg", msg)
        add("data", data)
    }

    private fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
    private fun JsonObject.int(name: String, default: Int): Int = text(name)?.toIntOrNull() ?: default
}

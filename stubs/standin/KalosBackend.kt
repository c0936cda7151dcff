// Stand-in for the KalosTV API (KalosTvService): each call is a form whose second field is the
// AES-encrypted JSON of its parameters with their MD5 sign; answers {code (1 = success), msg, data}
// come back encrypted the same way. Calls other than login need a token that login handed out.
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.tellato.freereels.data.KalosTvCrypto
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class KalosBackend(private val server: StandInServer) : Backend {
    private val catalogue get() = server.catalogue
    private val tokens = ConcurrentHashMap.newKeySet<String>()

    override fun handle(call: Call): Reply? {
        val params = call.params.values.elementAtOrNull(1)?.let(::readForm) ?: return answer(0, "bad request")
        val sign = params.remove("sign")
        if (sign != KalosTvCrypto.makeSign(params)) return answer(0, "sign error")
        if (call.path != "login" && params["token"] !in tokens) return answer(0, "token invalid", status = 401)
        val page = params["page_index"]?.toIntOrNull() ?: 1
        val size = params["page_size"]?.toIntOrNull() ?: PAGE_SIZE
        val data: JsonElement = when (call.path) {
            "login" -> JsonObject().apply { addProperty("token", UUID.randomUUID().toString().also { tokens.add(it) }) }
            "home_tab" -> jsonArray(catalogue.channels.map { channel(it.id.toLong(), it.name, 1) } +
                channel(RANKINGS_ID, "Rankings", 5) + channel(CATEGORIES_ID, "Categories", 6))
            "for_you" -> shows(catalogue.dramas)
            "get_channel" -> shows(catalogue.dramas.filter { it.channel == params["channel_id"] })
            "rank_tab" -> jsonArray(catalogue.topics.map { topic ->
                JsonObject().apply {
                    addProperty("tab_id", topic.id.toLong())
                    addProperty("title", topic.name)
                }
            })
            "get_rank" -> shows(catalogue.inTopic(params["tab_id"]).sortedByDescending { it.views })
            "get_tag_list" -> jsonArray(catalogue.dramas.flatMap { it.tags }.distinct().map { tag ->
                JsonObject().apply {
                    addProperty("id", tag)
                    addProperty("name", tag)
                }
            })
            "tag_search" -> JsonObject().apply {
                add("list", shows(catalogue.dramas.filter { params["tag_id"] in it.tags }.page(page, size)))
            }
            "search" -> JsonObject().apply {
                add("list", shows(catalogue.search(params["keywords"].orEmpty()).page(page, size)))
            }
            "video_info" -> catalogue.drama(params["video_id"])?.let(::show) ?: return answer(0, "video not found")
            "episodes_list" -> catalogue.drama(params["video_id"])?.let(::episodes) ?: return answer(0, "video not found")
            "episodes_url" -> play(params["video_id"], params["episodes_id"]) ?: return answer(0, "episode not found")
            else -> return null
        }
        return answer(1, "success", data)
    }

    /** The signed parameters inside the encrypted field, or null when it doesn't decrypt to JSON. */
    private fun readForm(ciphertext: String): MutableMap<String, String>? {
        val json = runCatching { JsonParser.parseString(KalosTvCrypto.decrypt(ciphertext)).asJsonObject }.getOrNull()
        return json?.entrySet()?.associateTo(LinkedHashMap()) { (key, value) -> key to value.asString }
    }

    private fun channel(id: Long, name: String, type: Int) = JsonObject().apply {
        addProperty("id", id)
        addProperty("channel_name", name)
        addProperty("channel_type", type)
        addProperty("content_type", "playlet")
    }

    private fun shows(list: List<CatalogueDrama>) = jsonArray(list.map(::show))

    private fun show(d: CatalogueDrama) = JsonObject().apply {
        addProperty("video_id", d.id.toLong())
        addProperty("title", d.title)
        addProperty("cover", server.coverUrl(d.id))
        addProperty("vod_total", d.episodes)
        addProperty("vod_blurb", d.description)
        add("tags", jsonArray(d.tags.map(::JsonPrimitive)))
        addProperty("play_num", d.views.toString())
    }

    private fun episodes(d: CatalogueDrama) = jsonArray((1..d.episodes).map { n ->
        JsonObject().apply {
            addProperty("episodes_id", episodesId(d, n))
            addProperty("collection", n)
            addProperty("title", "EP $n")
            addProperty("sort_id", n)
            addProperty("episodes_img", server.coverUrl(d.id))
        }
    })

    /** An episode's stream (720p, with a 480p alternate) and subtitle. */
    private fun play(videoId: String?, episodesId: String?): JsonObject? {
        val d = catalogue.drama(videoId) ?: return null
        val n = (1..d.episodes).firstOrNull { episodesId(d, it).toString() == episodesId } ?: return null
        return JsonObject().apply {
            addProperty("episodes_id", episodesId(d, n))
            addProperty("sort_id", n)
            addProperty("m3u8_url", server.streamUrl(d.id, n))
            addProperty("url_265", server.streamUrl(d.id, n, 480))
            addProperty("srt", "${server.root}/media/${d.id}/$n/sub.vtt")
        }
    }

    private fun episodesId(d: CatalogueDrama, n: Int) = d.id.toLong() * 1000 + n

    private fun answer(code: Int, msg: String, data: JsonElement = JsonNull.INSTANCE, status: Int = 200): Reply {
        val json = JsonObject().apply {
            addProperty("code", code)
            addProperty("msg", msg)
            add("data", data)
        }
        return Reply.text(KalosTvCrypto.encrypt(json.toString()), "text/plain", status)
    }

    companion object {
        const val PAGE_SIZE = 20
        const val RANKINGS_ID = 4063L
        const val CATEGORIES_ID = 8063L
    }
}

// Stand-in for the Rush Drama API (DramaApi): form POSTs answered with {code, msg, result}.
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.util.UUID

class RushBackend(private val server: StandInServer) : Backend {
    private val catalogue get() = server.catalogue
    private val byViews get() = catalogue.dramas.sortedByDescending { it.views }

    override fun handle(call: Call): Reply? {
        val pn = call.int("pn", 1)
        val psize = call.int("psize", PAGE_SIZE)
        val result: JsonElement = when (call.path) {
            "api/public/init" -> JsonObject().apply {
                addProperty("token", UUID.randomUUID().toString())
                add("sys_conf", JsonObject().apply { addProperty("p2p_config", server.root) })
            }
            // The catalogue's channels list dramas (type 1); Rankings (3), New (2) and Categories (4)
            // tell the app to use the topic lists and the screen search instead.
            "api/channel/get_list" -> jsonArray(
                (catalogue.channels.map { Triple(it.id, it.name, 1) } + SPECIAL_TABS).map { (id, name, type) ->
                    JsonObject().apply {
                        addProperty("id", id)
                        addProperty("channel_name", name)
                        addProperty("channel_type", type)
                    }
                }
            )
            "api/channel/get_info" -> dramas(catalogue.dramas.filter { it.channel == call.param("channel_id") }.page(pn, psize))
            "api/vod_short/list_new" -> dramas(catalogue.dramas.page(pn, psize))
            "api/search/newbie_top", "api/search/hot_search" -> dramas(byViews.take(3))
            "api/search/recommend_new" -> dramas(byViews.page(pn, PAGE_SIZE))
            "api/search/suggest", "api/search/result" ->
                dramas(catalogue.search(call.param("keyword").orEmpty()).page(pn, PAGE_SIZE))
            "api/search/screen" -> dramas(screen(call).page(pn, psize))
            "api/type/get_list" -> jsonArray(catalogue.filters.map { group ->
                JsonObject().apply {
                    addProperty("name", group.name)
                    add("data", jsonArray(group.data.map { com.google.gson.JsonPrimitive(it) }))
                }
            })
            "api/topic/list" -> jsonArray(catalogue.topics.page(pn, PAGE_SIZE).map { topic ->
                JsonObject().apply {
                    addProperty("id", topic.id)
                    addProperty("name", topic.name)
                }
            })
            "api/topic/vod_list" -> dramas(catalogue.inTopic(call.param("topic_id")).page(pn, PAGE_SIZE))
            "api/video/movie_result" -> catalogue.drama(call.param("vod_id"))?.let(::drama) ?: return missing()
            "api/video/result", "api/video/collection" ->
                catalogue.drama(call.param("vod_id"))?.let(::episodes) ?: return missing()
            else -> return null
        }
        return Reply.json(envelope(200, "success", result))
    }

    /** search/screen: theme and years filter, sort orders; the other filters are not in the catalogue. */
    private fun screen(call: Call): List<CatalogueDrama> {
        val theme = call.param("theme")?.takeUnless { it == "All" }
        val year = call.param("years")?.toIntOrNull()
        val list = catalogue.dramas
            .filter { theme == null || it.tags.any { tag -> tag.equals(theme, true) } }
            .filter { year == null || it.year == year }
        return when (call.param("sort")) {
            "Newest" -> list.sortedByDescending { it.created }
            "Most Popular" -> list.sortedByDescending { it.views }
            else -> list
        }
    }

    private fun dramas(list: List<CatalogueDrama>) = jsonArray(list.map(::drama))

    private fun drama(d: CatalogueDrama) = JsonObject().apply {
        addProperty("vod_id", d.id)
        addProperty("vod_name", d.title)
        addProperty("vod_pic", server.coverUrl(d.id))
        addProperty("vod_blurb", d.description)
        addProperty("vod_actor", d.cast)
        addProperty("vod_total", d.episodes)
        add("tags", jsonArray(d.tags.map { com.google.gson.JsonPrimitive(it) }))
        addProperty("view_count", d.views.toString())
        addProperty("play_url", server.streamUrl(d.id, 1))
        if (d.badge.isNotEmpty()) add("badge", JsonObject().apply { addProperty("text", d.badge) })
    }

    private fun episodes(d: CatalogueDrama) = jsonArray((1..d.episodes).map { n ->
        JsonObject().apply {
            addProperty("id", "${d.id}_$n")
            addProperty("collection", n)
            addProperty("name", "EP $n")
            addProperty("cover", server.coverUrl(d.id))
            addProperty("video_url", server.streamUrl(d.id, n))
            addProperty("video_resolution", "720p")
            add("cdnList", jsonArray(listOf(JsonObject().apply {
                addProperty("cdnDomain", server.root)
                addProperty("isDefault", 1)
                add("videoPathList", jsonArray(listOf(720, 480).map { q ->
                    JsonObject().apply {
                        addProperty("quality", q)
                        addProperty("videoPath", server.streamUrl(d.id, n, q))
                        addProperty("isDefault", if (q == 720) 1 else 0)
                    }
                }))
            })))
        }
    })

    private fun missing() = Reply.json(envelope(404, "not found", JsonNull.INSTANCE))

    private fun envelope(code: Int, msg: String, result: JsonElement) = JsonObject().apply {
        addProperty("code", code)
        addProperty("msg", msg)
        add("result", result)
    }

    companion object {
        const val PAGE_SIZE = 20
        val SPECIAL_TABS = listOf(Triple("313", "Rankings", 3), Triple("311", "New", 2), Triple("314", "Categories", 4))
    }
}

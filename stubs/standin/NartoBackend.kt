// Stand-in for Narto Drama (NartoDramaService). The site: JSON sections (with the sub-providers
// and their filter) and search, the import redirect, and the HTML title pages that carry their
// episodes as JSON after "route_episode_number". The edge host: refresh-source and the streams
// under /e/m/. Narto's own titles are linked by slug; a sub-provider's by an import link.
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class NartoBackend(private val server: StandInServer, private val edge: Boolean) : Backend {
    private val catalogue get() = server.catalogue

    override fun handle(call: Call): Reply? {
        val path = call.path
        if (edge) {
            val media = server.backends.getValue("/media/")
            if (path.startsWith("e/m/")) return media.handle(Call(call.exchange, path.removePrefix("e/m/")))
            if (!path.endsWith("/refresh-source")) return null
            return refreshSource(path.removePrefix("detail/watch/").removeSuffix("/refresh-source"))
        }
        return when {
            path == "home/providers/sections" -> sections(call.param("provider"), call.int("page", 1))
            path == "search" -> ok("items" to items(catalogue.search(call.param("q").orEmpty()), call.param("provider")))
            path == "search/import" -> {
                val d = catalogue.drama(call.param("book_id"))?.takeIf { providerOf(it) == call.param("provider") }
                    ?: return Reply.notFound
                Reply(302, "text/plain", ByteArray(0), mapOf("Location" to "/detail/watch/${slug(d)}?lang=en-US"))
            }
            path.startsWith("detail/watch/") -> page(path.removePrefix("detail/watch/"))
            else -> null
        }
    }

    private fun sections(provider: String?, page: Int): Reply {
        if (provider != null && PROVIDERS.none { it.first == provider }) return failure("Unknown provider $provider")
        val dramas = catalogue.dramas.filter { provider == null || providerOf(it) == provider }
        val providers = jsonArray(PROVIDERS.map { (key, label) ->
            JsonObject().apply {
                addProperty("key", key)
                addProperty("label", label)
            }
        })
        val sections = jsonArray(catalogue.channels.map { channel ->
            JsonObject().apply {
                addProperty("tab_key", "channel-${channel.id}")
                addProperty("tab_label", channel.name)
                addProperty("page", page)
                addProperty("has_prev", page > 1)
                addProperty("fallback", false)
                add("items", items(dramas.filter { it.channel == channel.id }.page(page, PAGE_SIZE), provider))
            }
        })
        return ok("providers" to providers, "active_provider" to JsonPrimitive(provider.orEmpty()), "sections" to sections)
    }

    /** Feed items: Narto's own link to the title page, or with a [provider] its import link. */
    private fun items(list: List<CatalogueDrama>, provider: String?) = jsonArray(
        list.filter { provider == null || providerOf(it) == provider }.map { d ->
            JsonObject().apply {
                addProperty("book_id", d.id)
                addProperty("title", d.title)
                addProperty("description", d.description)
                addProperty("poster_url", server.coverUrl(d.id))
                addProperty("source_type", provider ?: "narto")
                addProperty("category_name", catalogue.channels.firstOrNull { it.id == d.channel }?.name)
                add("tag_names", jsonArray(d.tags.map(::JsonPrimitive)))
                addProperty("is_adult", false)
                if (provider == null) {
                    addProperty("url", "/detail/watch/${slug(d)}")
                    addProperty("watch_url", "/detail/watch/${slug(d)}?lang=en-US")
                } else {
                    addProperty("watch_url", "/search/import?provider=$provider&book_id=${d.id}")
                }
            }
        },
    )

    /** The title page "<slug>" or an episode's player page "<slug>/<n>". */
    private fun page(route: String): Reply {
        val d = dramaBySlug(route.substringBefore('/')) ?: return Reply.notFound
        val number = route.substringAfter('/', "")
        val n = number.toIntOrNull()?.takeIf { it in 1..d.episodes }
        if (number.isNotEmpty() && n == null) return Reply.notFound
        val rows = jsonArray((1..d.episodes).map { e ->
            JsonObject().apply {
                addProperty("id", d.id.toLong() * 1000 + e)
                addProperty("route_episode_number", e)
                addProperty("number", e)
                addProperty("title", "Episode $e")
                addProperty("play_url", playUrl(d, e))
                addProperty("play_url_cors", true)
                addProperty("subtitle_url", subtitleUrl(d, e))
                addProperty("is_playable", true)
            }
        })
        val state = "{\"slug\":\"${slug(d)}\",\"route_episode_number\":${n ?: "null"},\"episodes\":$rows}"
        val title = d.title + n?.let { " Episode $it" }.orEmpty()
        val html = "<!DOCTYPE html><html><head><title>$title - Free Streaming</title>\n" +
            "<meta name=\"description\" content=\"${d.description.replace("\"", "&quot;")}\">\n" +
            "<meta property=\"og:image\" content=\"${server.coverUrl(d.id)}\">\n" +
            "</head><body><div id=\"player\"></div><script>window.__WATCH__ = $state;</script></body></html>\n"
        return Reply.text(html, "text/html; charset=utf-8")
    }

    private fun refreshSource(route: String): Reply {
        val d = dramaBySlug(route.substringBefore('/'))
        val n = route.substringAfter('/', "").toIntOrNull()
        if (d == null || n == null || n !in 1..d.episodes) return failure("Episode not found", 404)
        return ok("play_url" to JsonPrimitive(playUrl(d, n)), "subtitle_url" to JsonPrimitive(subtitleUrl(d, n)))
    }

    private fun playUrl(d: CatalogueDrama, n: Int) = "/e/m/${d.id}/$n/720.m3u8"

    private fun subtitleUrl(d: CatalogueDrama, n: Int) = "${server.root}/media/${d.id}/$n/sub.vtt"

    private fun providerOf(d: CatalogueDrama) = PROVIDERS[catalogue.dramas.indexOf(d) % PROVIDERS.size].first

    private fun slug(d: CatalogueDrama) = d.title.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')

    private fun dramaBySlug(slug: String) = catalogue.dramas.firstOrNull { slug(it) == slug }

    private fun ok(vararg fields: Pair<String, JsonElement>) = Reply.json(JsonObject().apply {
        addProperty("ok", true)
        fields.forEach { (name, value) -> add(name, value) }
    })

    private fun failure(message: String, status: Int = 200) = Reply.json(JsonObject().apply {
        addProperty("ok", false)
        addProperty("message", message)
    }, status)

    companion object {
        /** Narto's sub-providers; the catalogue's dramas are dealt out among them in turn. */
        val PROVIDERS = listOf("dramabox" to "DramaBox", "flixstream" to "FlixStream", "freereels" to "FreeReels")
        const val PAGE_SIZE = 24
    }
}

// Stand-in for every backend the app calls (Rush Drama, FlareFlow, CdReader, Narto, KalosTV, stream and cover files): one small
// HTTP server on this machine, serving the catalogue in catalogue.json with real paging and search.
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class CatalogueDrama(
    val id: String,
    val title: String,
    val description: String,
    val cast: String,
    val tags: List<String>,
    val channel: String,
    val topic: String,
    val year: Int,
    val created: String,
    val views: Long,
    val badge: String,
    val episodes: Int,
)

class NamedEntry(val id: String = "", val name: String = "", val data: List<String> = emptyList())

class Catalogue(
    val dramas: List<CatalogueDrama>,
    val channels: List<NamedEntry>,
    val topics: List<NamedEntry>,
    val filters: List<NamedEntry>,
) {
    fun drama(id: String?): CatalogueDrama? = dramas.firstOrNull { it.id == id }

    /** A topic's dramas: those filed under it, and those its entry lists in [NamedEntry.data]. */
    fun inTopic(id: String?): List<CatalogueDrama> =
        dramas.filter { d -> d.topic == id || topics.any { it.id == id && d.id in it.data } }

    /** Dramas whose title, description, cast or tags contain [keyword], ignoring case. */
    fun search(keyword: String): List<CatalogueDrama> {
        val k = keyword.trim()
        if (k.isEmpty()) return emptyList()
        return dramas.filter { d ->
            d.title.contains(k, true) || d.description.contains(k, true) ||
                d.cast.contains(k, true) || d.tags.any { it.contains(k, true) }
        }
    }

    companion object {
        fun load(): Catalogue = Catalogue::class.java.getResourceAsStream("/standin/catalogue.json")!!
            .reader().use { Gson().fromJson(it, Catalogue::class.java) }
    }
}

/** One request: its path below the backend's prefix and its query and form (or JSON) fields. */
class Call(val exchange: HttpExchange, val path: String) {
    val body: String = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
    val params: Map<String, String> = parseForm(exchange.requestURI.rawQuery.orEmpty()) +
        if (body.trimStart().startsWith("{")) emptyMap() else parseForm(body)
    val json: JsonObject? = if (body.trimStart().startsWith("{")) JsonParser.parseString(body).asJsonObject else null

    fun param(name: String): String? = params[name]?.takeIf { it.isNotBlank() }
    fun int(name: String, default: Int): Int = param(name)?.toIntOrNull() ?: default

    private fun parseForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        val key = it.substringBefore('=')
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }
}

class Reply(val status: Int, val type: String, val bytes: ByteArray, val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun json(element: JsonElement, status: Int = 200) =
            Reply(status, "application/json; charset=utf-8", element.toString().toByteArray())
        fun text(text: String, type: String, status: Int = 200) = Reply(status, type, text.toByteArray())
        val notFound = text("not found", "text/plain", 404)
    }
}

/** A backend's handler: the reply for a call, or null for a path it doesn't serve. */
fun interface Backend {
    fun handle(call: Call): Reply?
}

class StandInServer(port: Int = 0, val catalogue: Catalogue = Catalogue.load()) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port
    val root: String get() = "http://127.0.0.1:$port"

    /** Backends by path prefix. */
    val backends = linkedMapOf<String, Backend>(
        "/media/" to MediaFiles(this),
        "/rush/" to RushBackend(this),
        "/flareflow/" to FlareFlowBackend(this),
        "/cdreader/" to CdReaderBackend(this),
        "/narto/" to NartoBackend(this, edge = false),
        "/narto-edge/" to NartoBackend(this, edge = true),
        "/kalos/" to KalosBackend(this),
        "/update/" to UpdateBackend(this),
    )

    init {
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val reply = try {
                backends.entries.firstOrNull { path.startsWith(it.key) }
                    ?.let { (prefix, backend) -> backend.handle(Call(exchange, path.removePrefix(prefix))) }
                    ?: Reply.notFound
            } catch (e: Exception) {
                Reply.text(e.toString(), "text/plain", 500)
            }
            exchange.responseHeaders.add("Content-Type", reply.type)
            reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
            exchange.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
            exchange.responseBody.use { it.write(reply.bytes) }
        }
    }

    fun start(): StandInServer = apply { server.start() }
    fun stop() = server.stop(0)

    fun coverUrl(id: String) = "$root/media/cover/$id.png"
    fun streamUrl(id: String, episode: Int, quality: Int = 720) = "$root/media/$id/$episode/$quality.m3u8"

    /** Points the app's backend settings at this server. */
    fun pointAppAt() {
        System.setProperty("freereels.rush.url", "$root/rush/")
        System.setProperty("freereels.rush.mirrors", root)
        System.setProperty("freereels.flareflow.url", "$root/flareflow/")
        System.setProperty("freereels.cdreader.root", "$root/cdreader")
        System.setProperty("freereels.cdreader.video", "$root/cdreader/video")
        System.setProperty("freereels.narto.site", "$root/narto")
        System.setProperty("freereels.narto.edge", "$root/narto-edge")
        System.setProperty("freereels.kalostv.url", "$root/kalos/")
        System.setProperty("freereels.update.url", "$root/update/update_config.json")
    }
}

/** Covers and HLS streams: a playlist of [SEGMENTS] short segments for each drama, episode and quality. */
class MediaFiles(private val server: StandInServer) : Backend {
    override fun handle(call: Call): Reply? {
        val parts = call.path.split('/')
        if (parts.size == 2 && parts[0] == "cover") {
            // The drama id in the path is ignored, so every cover URL returns the same bundled
            // PNG, whereas the real cover hosts serve each drama's own poster.
            val bytes = MediaFiles::class.java.getResourceAsStream("/standin/cover.png")!!.readBytes()
            return Reply(200, "image/png", bytes)
        }
        if (parts.size != 3) return null
        val drama = server.catalogue.drama(parts[0]) ?: return null
        val episode = parts[1].toIntOrNull()?.takeIf { it in 1..drama.episodes } ?: return null
        val file = parts[2]
        return when {
            file.endsWith(".m3u8") -> Reply.text(playlist(), "application/vnd.apple.mpegurl")
            file.matches(Regex("seg\\d+\\.ts")) -> Reply(200, "video/mp2t", segment(drama.id, episode))
            file == "sub.vtt" -> Reply.text("WEBVTT\n\n00:00.000 --> 00:02.000\n${drama.title} $episode\n", "text/vtt")
            else -> null
        }
    }

    fun playlist() = buildString {
        append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:0\n")
        repeat(SEGMENTS) { append("#EXTINF:$SEGMENT_SECONDS.0,\nseg$it.ts\n") }
        append("#EXT-X-ENDLIST\n")
    }

    /** Transport-stream packets (sync byte 0x47) carrying the drama and episode. */
    fun segment(id: String, episode: Int): ByteArray {
        // Each segment is eight 188-byte transport-stream packets. A real HLS segment carries
        // encoded audio and video, but each packet here holds only the 0x47 sync byte, zeroed
        // header bytes and the "id/episode" text at offset 4, so a player gets nothing it can
        // decode.
        val bytes = ByteArray(188 * 8)
        val tag = "$id/$episode".toByteArray()
        for (p in 0 until 8) {
            bytes[p * 188] = 0x47
            tag.copyInto(bytes, p * 188 + 4)
        }
        return bytes
    }

    companion object {
        const val SEGMENTS = 3
        const val SEGMENT_SECONDS = 2
    }
}

/** A page of [list]: pages count from 1. */
fun <T> List<T>.page(page: Int, size: Int): List<T> =
    if (page < 1 || size < 1) emptyList() else drop((page - 1) * size).take(size)

fun jsonArray(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

/** Starts the stand-in server: `StandInServerKt [port]` (8080 by default). */
fun main(args: Array<String>) {
    val server = StandInServer(args.firstOrNull()?.toIntOrNull() ?: 8080).start()
    println("Stand-in server at ${server.root}: " + server.backends.keys.joinToString(" "))
}

// Stand-in for the FlareFlow API (FlareFlowService): GETs carrying the session token in the "token"
// header, answered with {code, msg, data}. Its HLS segments are AES-128-CBC encrypted under a
// per-drama key and IV that the detail's and each episode's video info hand out (hex).
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class FlareFlowBackend(private val server: StandInServer) : Backend {
    private val catalogue get() = server.catalogue
    private val media = MediaFiles(server)
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val keys = ConcurrentHashMap<String, Pair<ByteArray, ByteArray>>()
    private val random = SecureRandom()

    override fun handle(call: Call): Reply? {
        if (call.path.startsWith("video/")) return video(call.path.removePrefix("video/").split('/'))
        if (call.path == "session") {
            val token = UUID.randomUUID().toString().also { tokens.add(it) }
            return reply(200, "ok", JsonObject().apply { addProperty("token", token) })
        }
        if (call.exchange.requestHeaders.getFirst("token") !in tokens) return reply(401, "token invalid", JsonNull.INSTANCE)
        val popularChannel = catalogue.channels.firstOrNull { it.name == "Popular" }?.id
        val data: JsonElement = when (call.path) {
            "list/home" -> shows(catalogue.dramas)
            "list/foryou" -> shows(catalogue.dramas.sortedByDescending { it.created })
            "list/popular" -> shows(catalogue.dramas.filter { it.channel == popularChannel })
            "list/ranking" -> shows(catalogue.dramas.sortedByDescending { it.views })
            "list/classes" -> shows(catalogue.dramas.sortedBy { it.tags.firstOrNull().orEmpty() })
            "detail" -> catalogue.dramas.firstOrNull { call.param("id") in listOf(it.id, shortPlayId(it), "FF${it.id}") }
                ?.let { show(it).apply { add("video", video(it, 1)) } } ?: return missing()
            "episodes" -> bySpid(call)?.let { d -> jsonArray((1..d.episodes).map { episode(d, it) }) } ?: return missing()
            "episode" -> {
                val d = bySpid(call) ?: return missing()
                val n = call.int("ep", 0).takeIf { it in 1..d.episodes } ?: return missing()
                episode(d, n).apply { add("video", video(d, n)) }
            }
            else -> return null
        }
        return reply(200, "ok", data)
    }

    private fun shortPlayId(d: CatalogueDrama) = "sp${d.id}"

    private fun bySpid(call: Call) = catalogue.dramas.firstOrNull { shortPlayId(it) == call.param("id") }

    private fun shows(list: List<CatalogueDrama>) = jsonArray(list.map(::show))

    private fun show(d: CatalogueDrama) = JsonObject().apply {
        addProperty("id", d.id)
        addProperty("shortPlayId", shortPlayId(d))
        addProperty("shortPlayCode", "FF${d.id}")
        addProperty("vodName", d.title)
        addProperty("vodPic", server.coverUrl(d.id))
        addProperty("vodTotal", d.episodes)
        addProperty("vodBlurb", d.description)
        add("tags", jsonArray(d.tags.map { JsonPrimitive(it) }))
        addProperty("viewCount", d.views)
    }

    private fun episode(d: CatalogueDrama, n: Int) = JsonObject().apply {
        addProperty("id", "${shortPlayId(d)}_$n")
        addProperty("collection", n)
        addProperty("title", "EP $n")
        addProperty("cover", server.coverUrl(d.id))
    }

    /** The episode's video info: its stream, the variants and the drama's key and IV. */
    private fun video(d: CatalogueDrama, n: Int) = JsonObject().apply {
        val (key, iv) = key(d.id)
        addProperty("playUrl", videoUrl(d, n, 720))
        add("variants", JsonObject().apply { listOf(480, 720).forEach { addProperty("video_$it", videoUrl(d, n, it)) } })
        addProperty("decryptKey", key.joinToString("") { "%02x".format(it) })
        addProperty("decryptIv", iv.joinToString("") { "%02x".format(it) })
    }

    private fun videoUrl(d: CatalogueDrama, n: Int, quality: Int) = "${server.root}/flareflow/video/${d.id}/$n/$quality.m3u8"

    private fun key(id: String) = keys.computeIfAbsent(id) { ByteArray(16).also(random::nextBytes) to ByteArray(16).also(random::nextBytes) }

    /** video/<id>/<episode>/<quality>.m3u8 and its segments seg<i>.ts, encrypted. */
    private fun video(parts: List<String>): Reply? {
        if (parts.size != 3) return null
        val d = catalogue.drama(parts[0]) ?: return null
        val n = parts[1].toIntOrNull()?.takeIf { it in 1..d.episodes } ?: return null
        return when {
            parts[2].endsWith(".m3u8") -> Reply.text(media.playlist(), "application/vnd.apple.mpegurl")
            parts[2].matches(Regex("seg\\d+\\.ts")) -> {
                val (key, iv) = key(d.id)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
                Reply(200, "video/mp2t", cipher.doFinal(media.segment(d.id, n)))
            }
            else -> null
        }
    }

    private fun missing() = reply(404, "not found", JsonNull.INSTANCE)

    private fun reply(code: Int, msg: String, data: JsonElement) = Reply.json(JsonObject().apply {
        addProperty("code", code)
        addProperty("msg", msg)
        add("data", data)
    })
}

// Stand-in for the update host: the update config JSON that UpdateManager fetches (a raw file on
// GitHub in the code) and the APK it names, served from here.
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class UpdateBackend(private val server: StandInServer) : Backend {
    /** The version the config offers: tests set it against the app's own (1.0, code 1). */
    @Volatile var versionName = "2.1.0"
    @Volatile var versionCode = 33
    @Volatile var forceUpdate = true

    override fun handle(call: Call): Reply? = when {
        call.path == "update_config.json" -> Reply.json(JsonObject().apply {
            addProperty("version", versionName)
            addProperty("latest_version_code", versionCode)
            addProperty("force_update", forceUpdate)
            addProperty("apk_url", "${server.root}/update/freereels-$versionName.apk")
            addProperty("message", "This version is no longer supported. Please update to continue.")
            add("whats_new", jsonArray(listOf(JsonPrimitive("Faster playback"), JsonPrimitive("Bug fixes"))))
        })
        call.path == "freereels-$versionName.apk" -> Reply(200, "application/vnd.android.package-archive", apk())
        else -> null
    }

    /** The APK's bytes: a zip header, then [APK_SIZE] bytes in all. */
    fun apk(): ByteArray = ByteArray(APK_SIZE) { (it * 31 + 7).toByte() }.also {
        // Past its four-byte zip signature the array is filler, so unlike a real APK, which is a
        // full zip archive, it holds no entries.
        byteArrayOf(0x50, 0x4b, 0x03, 0x04).copyInto(it)
    }

    companion object {
        const val APK_SIZE = 64 * 1024
    }
}

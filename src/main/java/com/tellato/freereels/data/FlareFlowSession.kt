/*
 * Keeps the backend session token in memory and in private preferences. ensureInitialized loads a
 * stored token once a context is available. ensureReady is checked before each service request and
 * asks the session endpoint for a token only while none is held. It stores a new token and records
 * failures in lastError.
 */
package com.tellato.freereels.data

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonObject
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The FlareFlow session: a token from the session endpoint, kept in prefs "flareflow_session". */
object FlareFlowSession {
    private const val PREFS = "flareflow_session"
    private const val KEY_TOKEN = "token"

    @Volatile private var prefs: SharedPreferences? = null
    @Volatile var token: String = ""
        private set
    @Volatile var lastError: String? = null
        private set

    fun ensureInitialized(context: Context) {
        synchronized(this) {
            // Only the first call loads prefs; later ones return at once.
            if (prefs != null) return
            prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // A token fetched before initialization is kept over the stored one.
            if (token.isBlank()) token = prefs!!.getString(KEY_TOKEN, "").orEmpty()
        }
    }

    /** True once a token is held; without one it asks the session endpoint for one. */
    suspend fun ensureReady(): Boolean = withContext(Dispatchers.IO) {
        if (token.isNotBlank()) return@withContext true
        val json = try {
            // Runs directly in this IO block, and the request's token header is blank.
            FlareFlowService.call("session")
        } catch (e: IOException) {
            lastError = "Could not reach FlareFlow: ${e.message}"
            return@withContext false
        }
        val fresh = (json["data"] as? JsonObject)?.get("token")?.takeIf { it.isJsonPrimitive }?.asString
        if (fresh.isNullOrBlank()) {
            lastError = json["msg"]?.asString ?: "FlareFlow token missing"
            return@withContext false
        }
        token = fresh
        // Before ensureInitialized, prefs is null, so the token lives only in memory.
        prefs?.edit()?.putString(KEY_TOKEN, fresh)?.apply()
        lastError = null
        true
    }
}

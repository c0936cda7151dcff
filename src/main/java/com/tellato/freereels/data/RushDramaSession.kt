/*
 * Holds one token shared by all requests. ensureToken makes a random UUID the first time the token
 * is blank, and applyInitJson may later overwrite it with the server's token.
 */
package com.tellato.freereels.data

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID

/**
 * The Rush Drama session: a device token sent with every request, replaced by the one that the
 * init response hands out.
 */
object RushDramaSession {
    @Volatile
    var token: String = ""
        private set

    /**
     * Synchronized so that two first requests arriving together cannot each store a different
     * UUID.
     */
    @Synchronized
    fun ensureToken(): String {
        if (token.isBlank()) token = UUID.randomUUID().toString()
        return token
    }

    /** Takes result.token from the init response when it has one. */
    fun applyInitJson(json: String) {
        // Malformed JSON or a root that is not an object returns early and leaves the token
        // unchanged.
        val root = runCatching { JsonParser.parseString(json) }.getOrNull() as? JsonObject ?: return
        val fresh = (root.get("result") as? JsonObject)?.get("token")
            ?.takeIf { it.isJsonPrimitive }?.asString
        // A missing, non-string or blank token never clears the current one.
        if (!fresh.isNullOrBlank()) token = fresh
    }

    fun formatByte(value: Byte): String = RushDramaCrypto.formatByte(value)
}

/*
 * Deserializes whats_new from either a JSON array or a single multi-line string into trimmed,
 * non-empty entries.
 */
package com.tellato.freereels.utils

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class WhatsNewAdapter : JsonDeserializer<List<String>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<String> {
        // Null must be handled here because the field registers this adapter with nullSafe =
        // false.
        if (json == null || json is JsonNull) return emptyList()

        if (json is JsonArray) {
            return json.asJsonArray
                .map { item -> item.asString.trim() }
                .filter { it.isNotEmpty() }
        }

        // A single string is split into lines with leading bullet marks stripped, so "• Faster\n-
        // Fixes" gives [Faster, Fixes].
        if (json is JsonPrimitive) {
            return json.asString
                .lines()
                .map { value ->
                    value.trim().trimStart('•', '-', '*').trim()
                }
                .filter { it.isNotEmpty() }
        }

        // Objects give an empty list.
        return emptyList()
    }
}

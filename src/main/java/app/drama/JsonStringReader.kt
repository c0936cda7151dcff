package app.drama

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/** Reads the value under a key of [json] as a string; [variant] selects which values are accepted. */
class JsonStringReader(
    private val json: JsonObject,
    private val variant: Int,
) : (String) -> String? {
    /**
     * A missing key gives null in both variants. In variant 0, a JSON object value makes asString
     * throw.
     */
    override fun invoke(key: String): String? =
        when (variant) {
            // Any value except JSON null.
            0 -> json.get(key)?.takeUnless { it is JsonNull }?.asString
            // Primitive values only.
            else -> (json.get(key) as? JsonPrimitive)?.asString
        }
}

/*
 * Gson calls deserialize for each field it is registered on. A missing or JSON-null value gives
 * null for either kind. Any kind other than 0 behaves as kind 1.
 */
package app.drama

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.tellato.freereels.data.DramaBadge
import java.lang.reflect.Type

/**
 * The view model's lenient Gson fields. Kind 0 reads a String from any JSON primitive (numbers and
 * booleans as their text) and gives null for an object or array; kind 1 reads a DramaBadge from an
 * object, or from a bare string as its text.
 */
class JsonFieldAdapter(private val kind: Int) : JsonDeserializer<Any?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Any? = when {
        json == null || json.isJsonNull -> null
        kind == 0 -> if (json.isJsonPrimitive) json.asString else null
        // A separate default Gson reads the object, so this adapter is not applied again to the
        // badge's own fields.
        json.isJsonObject -> plain.fromJson(json, DramaBadge::class.java)
        // A blank string such as " " gives null, not an empty badge.
        json.isJsonPrimitive -> json.asString.takeIf { it.isNotBlank() }?.let { DramaBadge(text = it) }
        else -> null
    }

    private companion object {
        val plain = Gson()
    }
}

/*
 * Fetches a drama's detail JSON by id, returning null when the request throws.
 */
package app.drama

import com.google.gson.JsonObject
import com.tellato.freereels.data.RetrofitClient

class DramaDetailFetcher(private val dramaId: String) {
    suspend fun fetch(): JsonObject? {
        return runCatching { RetrofitClient.api.getDramaDetail(dramaId) }.getOrNull()
    }
}

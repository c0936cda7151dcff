package app.drama

import com.google.gson.t_2
import com.tellato.freereels.data.RetrofitClient

class DramaDetailFetcher(private val dramaId: String) {
    suspend fun fetch(): t_2? {
        // Any failure becomes null instead of being thrown.
        return runCatching { RetrofitClient.api.getDramaDetail(dramaId) }.getOrNull()
    }
}

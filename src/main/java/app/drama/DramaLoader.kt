/*
 * Loads a drama into shared reference holders. The detail response is awaited and applied first.
 * The episodes endpoint is then called as a fallback only when the holders still lack episodes or
 * a drama, and a failed request is passed on as null.
 */
package app.drama

import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref

class DramaLoader(
    private val episodesRef: Ref.ObjectRef<List<Episode>>,
    private val dramaRef: Ref.ObjectRef<Drama?>,
    private val dramaId: String,
    private val viewModel: DramaViewModel,
    private val drama: Drama?
) {
    suspend fun load(scope: CoroutineScope) {
        val detailDeferred = scope.async {
            DramaDetailFetcher(dramaId).fetch()
        }
        viewModel.applyDramaResponse(
            dramaRef, episodesRef,
            drama,
            detailDeferred.await()
        )
        // This check runs after the first apply, so the second request is skipped whenever the
        // detail response already filled both refs.
        if (episodesRef.element.isEmpty() || dramaRef.element == null) {
            val episodesResponse = runCatching {
                RetrofitClient.api.getEpisodes(dramaId)
            }.getOrNull()
            viewModel.applyDramaResponse(dramaRef, episodesRef, drama, episodesResponse)
        }
    }
}

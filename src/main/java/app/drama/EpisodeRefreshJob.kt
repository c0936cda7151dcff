package app.drama

import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.RetrofitClient

class EpisodeRefreshJob(
    private val viewModel: DramaViewModel,
    private val dramaId: String,
    private val episode: Episode,
    private val index: Int,
    private val requestKey: String,
    private val targetId: String
) {
    suspend fun run() {
        try {
            val freshEpisode = viewModel.findFreshEpisode(dramaId, episode, index)
            // The list is written only while the same drama is open.
            if (viewModel.episodesBookId.value != targetId) return

            // With no fresh episode, the full list is fetched again and replaces episodes only
            // if some entry has a playable URL for targetId.
            if (freshEpisode == null) {
                val response = RetrofitClient.api.getEpisodes(dramaId)
                val episodes = viewModel.parseEpisodeArray(response).sortedBy { it.chapterIndex }
                if (episodes.isEmpty()) return
                if (episodes.any { viewModel.hasPlayableUrl(it, targetId) }) {
                    viewModel.episodes.value = episodes
                }
                return
            }

            val allEps = viewModel.episodes.value.toMutableList()
            // The list may have changed since index was taken, so an out-of-range index skips the
            // merge.
            if (index in allEps.indices) {
                allEps[index] = viewModel.mergeEpisode(allEps[index], freshEpisode)
                viewModel.episodes.value = allEps
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs after success, an early return or a caught exception, so the request key for
            // requestKey is always cleared.
            viewModel.rushDramaRequestKeys.remove(requestKey)
        }
    }
}

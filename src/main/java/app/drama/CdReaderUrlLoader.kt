package app.drama

import app.provider.ProviderRepository
import com.tellato.freereels.data.CdReaderMapper

/**
 * Resolves one episode's play URL and CDN list and stores them in the episode at bmIndex. Any
 * failure or missing URL leaves the list untouched.
 */
internal suspend fun cdReaderUrlLoader(
    repository: ProviderRepository,
    detailId: String,
    episodeNum: Int,
    store: DramaViewModel,
    bmIndex: Int,
) {
    // The list is written only while the same drama is open.
    val bookId = store.episodesBookId.value
    try {
        val urlObj = repository.service.getEpisodeUrl(detailId, episodeNum)
                ?: return
        val playUrl = CdReaderMapper.pickPlayUrl(urlObj)?.let { CdReaderMapper.normalizePlayUrl(it) }
                ?: return
        val cdn = repository.toEpisode(urlObj).cdnList

        if (store.episodesBookId.value != bookId) return
        val list = store.episodes.value.toMutableList()
        // An out-of-range bmIndex is skipped silently.
        if (bmIndex in list.indices) {
            list[bmIndex] = list[bmIndex].copy(cdnList = cdn, videoPath = playUrl)
            store.episodes.value = list
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

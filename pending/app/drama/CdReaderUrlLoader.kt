package app.drama

import com.tellato.freereels.data.CdReaderMapper

/**
 * Resolves one episode's play URL and CDN list and stores them in the bookmark at bmIndex. Any
 * failure or missing URL leaves the list untouched.
 */
internal suspend fun cdReaderUrlLoader(
    serviceHolder: CdReaderServiceHolder,
    detailId: String,
    episodeNum: Int,
    store: DramaViewModel,
    bmIndex: Int,
) {
    try {
        val urlObj = serviceHolder.service.getEpisodeUrl(detailId, episodeNum)
                ?: return
        val playUrl = CdReaderMapper.pickPlayUrl(urlObj)?.let { CdReaderMapper.normalizePlayUrl(it) }
                ?: return
        val cdn = serviceHolder.mapper(urlObj).cdnList

        val list = store.bookmarkedIds.value.toMutableList()
        // An out-of-range bmIndex is skipped silently.
        if (bmIndex in list.indices) {
            list[bmIndex] = list[bmIndex].copy(cdnList = cdn, playUrl = playUrl)
            store.bookmarkedIds.value = list
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

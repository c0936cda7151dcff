/*
 * Looks up a play id for the drama, fetches one episode's URL and its quality variants, and writes
 * them into the episode at bmIndex. The play id is cached in store.flareFlowPlayId, so later calls
 * skip the detail request. Any exception is printed, and the list is left unchanged.
 */
package app.drama

import com.tellato.freereels.data.CdnInfo
import com.tellato.freereels.data.FlareFlowClient
import com.tellato.freereels.data.FlareFlowMapper
import com.tellato.freereels.data.VideoPath

internal suspend fun flareFlowUrlLoader(
    store: DramaViewModel,
    detailId: String,
    episodeNum: Int,
    bmIndex: Int,
) {
    // The list is written only while the same drama is open.
    val openBookId = store.episodesBookId.value
    try {
        // A cached id is reused only if it is not blank. Otherwise the detail's shortPlayId is
        // tried, then the detail's id.
        var resolvedId = store.flareFlowPlayId?.takeIf { it.isNotBlank() }
        if (resolvedId == null) {
            val detail = FlareFlowClient.api.getDetail(detailId).detail
            resolvedId = detail?.shortPlayId?.takeIf { it.isNotBlank() } ?: detail?.id
        }
        // If no id resolves, detailId itself is used and cached.
        val bookId = resolvedId ?: detailId
        store.flareFlowPlayId = bookId

        val urlObj = FlareFlowClient.api.getEpisodeUrl(bookId, episodeNum)
                ?: return
        val primary = urlObj.videoUrl?.takeIf { it.isNotBlank() }
                ?: return
        val playUrl = FlareFlowMapper.normalizePlayUrl(primary) ?: return

        val extras = buildList {
            // The primary URL always comes first, marked 720 and the default. Blank variants and
            // variants equal to the primary are dropped.
            add(VideoPath(quality = 720, videoPath = playUrl, isDefault = 1))
            urlObj.variants.entries
                .mapNotNull { (key, value) ->
                    if (value.isBlank() || value == playUrl) {
                        null
                    } else {
                        // A key such as "video_1080" gives quality 1080. A key with no number
                        // after the prefix gives 0.
                        VideoPath(
                            quality = key.removePrefix("video_").toIntOrNull() ?: 0,
                            videoPath = value,
                            isDefault = 0,
                        )
                    }
                }
                .forEach(::add)
        }

        if (store.episodesBookId.value != openBookId) return
        val list = store.episodes.value.toMutableList()
        if (bmIndex in list.indices) {
            list[bmIndex] = list[bmIndex].copy(
                cdnList = if (extras.size > 1) {
                    listOf(CdnInfo(videoPathList = extras))
                } else {
                    emptyList()
                },
                videoPath = playUrl,
            )
            store.episodes.value = list
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

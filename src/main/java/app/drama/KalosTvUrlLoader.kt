/*
 * Fetches one episode's playback info, picks and normalizes a play URL, and stores it in the
 * episode at bmIndex together with an optional alternate URL and subtitle text. Nothing is written
 * if no URL results or if episodesBookId changed during the request. Exceptions are printed and
 * swallowed.
 */
package app.drama

import com.tellato.freereels.data.CdnInfo
import com.tellato.freereels.data.KalosTvClient
import com.tellato.freereels.data.KalosTvMapper
import com.tellato.freereels.data.VideoPath

internal suspend fun kalosTvUrlLoader(
    videoId: String,
    episodeId: String,
    store: DramaViewModel,
    bmIndex: Int,
) {
    // The list is written only while the same drama is open.
    val bookId = store.episodesBookId.value
    try {
        val playback = KalosTvClient.api.getEpisodeUrl(videoId, episodeId).result
        // A null pick or a blank normalized URL ends here, and the episode is left as it was.
        val playUrl = KalosTvMapper.pickPlayUrl(
            playback?.playUrl,
            playback?.m3u8Url,
            playback?.videoUrl,
        )?.let(KalosTvMapper::normalizePlayUrl)
                ?: return
        if (playUrl.isBlank()) return

        // The alternate is kept only if it is not blank and differs from the play URL, so it never
        // duplicates the primary.
        val alternate = playback?.alternateVideoUrl?.takeIf { it.isNotBlank() && it != playUrl }
        val cdnList = buildList {
            add(VideoPath(quality = 720, videoPath = playUrl, isDefault = 1))
            alternate?.let {
                add(VideoPath(quality = 540, videoPath = it, isDefault = 0))
            }
        }.let { videoPathList ->
            if (videoPathList.size > 1) {
                listOf(CdnInfo(videoPathList = videoPathList))
            } else {
                emptyList()
            }
        }

        if (store.episodesBookId.value != bookId) return
        val list = store.episodes.value.toMutableList()
        if (bmIndex in list.indices) {
            // A missing or blank srt sets the subtitle to null, replacing any earlier value.
            list[bmIndex] = list[bmIndex].copy(
                cdnList = cdnList,
                videoPath = playUrl,
                subtitleSrt = playback?.srt?.trim()?.takeIf { it.isNotBlank() },
            )
            store.episodes.value = list
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

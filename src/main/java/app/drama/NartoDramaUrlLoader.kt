package app.drama

import com.tellato.freereels.data.CdnInfo
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.NartoDramaClient
import com.tellato.freereels.data.NartoDramaConfig
import com.tellato.freereels.data.VideoPath

internal suspend fun nartoDramaUrlLoader(
    store: DramaViewModel,
    detailId: String,
    episodeNum: Int,
    useDirectSubtitle: Boolean,
    sourceEpisode: Episode,
    bmIndex: Int,
    subtitleRequestKey: String,
) {
    // The list is written only while the same drama is open.
    val bookId = store.episodesBookId.value
    try {
        // The slug is cached on the store, so resolveSlug runs only while none is cached. A null
        // or blank slug stops before any playback request; it is cached while this drama is open.
        val slug = (store.currentSlug ?: NartoDramaClient.api.resolveSlug(detailId))
        ?.takeIf { it.isNotBlank() }
                ?: return
        if (store.episodesBookId.value == bookId) store.currentSlug = slug

        // Player page URL of this episode, handed to the subtitle fetch
        val subtitleSourceUrl = NartoDramaConfig.playerUrl(slug, episodeNum)
        val playbackInfo = NartoDramaClient.api.getEpisodePlayback(slug, episodeNum)
        val playUrl = playbackInfo.streamUrl
                ?.trim()
                ?.takeIf { it.isNotBlank() }
                ?: return

        val subtitleSrt = when {
            useDirectSubtitle -> playbackInfo.subtitleText
            else -> sourceEpisode.subtitleSrt
        }
        // Direct mode uses the playback subtitle text. If that is blank, the episode's
        // subtitleSourceUrl is fetched, with the player page URL passed along. Otherwise the
        // episode's own subtitleSrt is kept as is.
        val resolvedSubtitleSrt = if (!useDirectSubtitle || !subtitleSrt.isNullOrBlank()) {
            subtitleSrt
        } else {
            sourceEpisode.subtitleSourceUrl
                    ?.let { url -> NartoDramaClient.api.fetchSubtitleText(url, subtitleSourceUrl) }
        }

        if (store.episodesBookId.value != bookId) return
        val list = store.episodes.value.toMutableList()
        if (bmIndex in list.indices) {
            list[bmIndex] = list[bmIndex].copy(
                cdnList = if (playUrl.isNotBlank()) {
                    listOf(
                        CdnInfo(
                            videoPathList = listOf(
                                VideoPath(quality = 720, videoPath = playUrl, isDefault = 1),
                            ),
                        ),
                    )
                } else {
                    list[bmIndex].cdnList
                },
                videoPath = playUrl,
                subtitleSrt = resolvedSubtitleSrt,
            )
            store.episodes.value = list
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Runs on every exit, including early returns and caught failures, so the key never stays
        // registered after this call.
        store.subtitleRequestKeys.remove(subtitleRequestKey)
    }
}

/*
 * Models one episode parsed by Gson, where each annotated field accepts several alternate JSON
 * keys so differently shaped payloads fill the same properties, and derives a cover URL and
 * selectable qualities from them.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class Episode(
    @SerializedName(value = "chapterId", alternate = ["id", "episodeId", "chapter_id", "episode_id"])
    val chapterId: String? = null,
    @SerializedName(
        value = "chapterIndex",
        alternate = ["index", "episodeIndex", "order", "sort", "collection", "collection_order"]
    )
    val chapterIndex: Int? = null,
    @SerializedName("isCharge")
    val isCharge: Int? = 0,
    @SerializedName(value = "chapterName", alternate = ["name", "title", "chapter_name", "episode_name"])
    val chapterName: String? = null,
    @SerializedName(value = "cover", alternate = ["chapterImg", "image", "thumb", "chapter_img", "vod_pic", "img_url"])
    val chapterImg: String? = null,
    @SerializedName(value = "cdnList", alternate = ["videos", "sources", "streams", "video_list", "play_list"])
    val cdnList: List<CdnInfo>? = emptyList(),
    @SerializedName(
        value = "videoPath",
        alternate = ["url", "path", "play_url", "video_url", "m3u8_url", "org_url", "vod_url"]
    )
    val videoPath: String? = null,
    @SerializedName(value = "video_resolution", alternate = ["resolution", "video_quality"])
    val videoResolution: String? = null,
    val subtitleSrt: String? = null,
    val subtitleSourceUrl: String? = null
) {
    /**
     * Returns whatever RushDramaCrypto.normalizeCoverUrl gives for chapterImg, which may be null.
     */
    fun getDisplayCover(): String? = RushDramaCrypto.normalizeCoverUrl(chapterImg)

    /**
     * 可选画质列表：优先来自 cdnList.videoPathList（按画质去重）；
     * 若全部为空，回落到 videoPath + videoResolution，
     * 解析不出高度时兜底 720。
     */
    fun qualityOptions(): List<VideoPath> {
        // Blank paths are dropped before deduplication, so a blank entry cannot hide a later
        // usable one of the same quality; distinctBy keeps the first entry per quality across all
        // CDNs in list order.
        val qualities = (cdnList ?: emptyList())
            .flatMap { it.videoPathList ?: emptyList() }
            .filter { !it.videoPath.isNullOrBlank() }
            .distinctBy { it.quality }
        if (qualities.isNotEmpty()) return qualities
        // With no usable CDN entry, a null or blank videoPath makes the result empty.
        val fallbackUrl = videoPath?.takeIf { it.isNotBlank() } ?: return emptyList()
        val height = parseVideoHeight(videoResolution) ?: 720
        return listOf(VideoPath(height, fallbackUrl, 1))
    }
}

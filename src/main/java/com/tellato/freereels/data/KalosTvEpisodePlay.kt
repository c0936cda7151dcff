package com.tellato.freereels.data

import j6.b_2

/**
 * Every field defaults to null, so keys absent from the response stay null.
 */
data class KalosTvEpisodePlay(
    @b_2("video_url") val videoUrl: String? = null,
    @b_2("m3u8_url") val m3u8Url: String? = null,
    @b_2("play_url") val playUrl: String? = null,
    @b_2("episodes_id") val episodesId: String? = null,
    @b_2("sort_id") val sortId: Int? = null,
    @b_2("srt") val srt: String? = null,
    @b_2("url_265") val alternateVideoUrl: String? = null,
)

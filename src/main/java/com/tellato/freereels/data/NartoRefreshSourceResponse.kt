package com.tellato.freereels.data

import j6.b_2

data class NartoRefreshSourceResponse(
    @b_2("ok") val ok: Boolean? = false,
    @b_2("play_url") val playUrl: String? = null,
    @b_2("direct_play_url") val directPlayUrl: String? = null,
    @b_2("subtitle_url") val subtitleUrl: String? = null,
    @b_2("direct_subtitle_url") val directSubtitleUrl: String? = null,
    @b_2("message") val message: String? = null
) {
    /**
     * A missing "ok" counts as failure, the same as false.
     */
    val isSuccess: Boolean get() = ok == true

    val streamUrl: String?
        get() = NartoDramaConfig.resolveStreamUrl(
            NartoDramaConfig.pickPlaybackStreamUrl(playUrl, directPlayUrl)
        )

    val subtitleSourceUrl: String?
        get() {
            // Prefers direct_subtitle_url and falls back to subtitle_url; blank strings count as
            // absent.
            val raw = directSubtitleUrl?.takeIf { it.isNotBlank() }
                ?: subtitleUrl?.takeIf { it.isNotBlank() }
            return raw?.takeIf { it.isNotBlank() }
        }
}

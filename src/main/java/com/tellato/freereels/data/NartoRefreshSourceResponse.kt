/*
 * Gson maps a refresh-source reply into this class; callers read the derived properties below
 * rather than the raw nullable fields.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class NartoRefreshSourceResponse(
    @SerializedName("ok") val ok: Boolean? = false,
    @SerializedName("play_url") val playUrl: String? = null,
    @SerializedName("direct_play_url") val directPlayUrl: String? = null,
    @SerializedName("subtitle_url") val subtitleUrl: String? = null,
    @SerializedName("direct_subtitle_url") val directSubtitleUrl: String? = null,
    @SerializedName("message") val message: String? = null
) {
    /**
     * A null ok, as when the key is absent, counts as failure just like false.
     */
    val isSuccess: Boolean get() = ok == true

    /**
     * NartoDramaConfig chooses between the two play URLs and then resolves the choice, so the
     * result can still be null.
     */
    val streamUrl: String?
        get() = NartoDramaConfig.resolveStreamUrl(
            NartoDramaConfig.pickPlaybackStreamUrl(playUrl, directPlayUrl)
        )

    val subtitleSourceUrl: String?
        get() {
            // Prefers the direct subtitle link; a null or blank direct value falls back to
            // subtitle_url, and when both are blank the result is null.
            val raw = directSubtitleUrl?.takeIf { it.isNotBlank() }
                ?: subtitleUrl?.takeIf { it.isNotBlank() }
            return raw?.takeIf { it.isNotBlank() }
        }
}

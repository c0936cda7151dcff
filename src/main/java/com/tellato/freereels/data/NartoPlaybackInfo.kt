package com.tellato.freereels.data

/**
 * Playback payload: stream URL and subtitle text.
 */
data class NartoPlaybackInfo(
    val streamUrl: String?,
    val subtitleText: String?,
)

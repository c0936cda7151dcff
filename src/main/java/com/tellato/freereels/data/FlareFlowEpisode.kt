package com.tellato.freereels.data

/**
 * One episode; [collection] is its number. The play URL and its [variants] (keyed "video_<height>")
 * come from the episode's upstream fetch, which marks a refused episode [upstreamBlocked].
 */
data class FlareFlowEpisode(
    val id: String? = null,
    val collection: Int? = null,
    val title: String? = null,
    val cover: String? = null,
    val videoUrl: String? = null,
    val variants: Map<String, String> = emptyMap(),
    val upstreamBlocked: Boolean = false,
)

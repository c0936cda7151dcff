/*
 * Holds parsed drama detail: slug, texts, optional poster, episode rows.
 */
package com.tellato.freereels.data

data class NartoDramaDetail(
    val slug: String,
    val title: String,
    val description: String,
    val posterUrl: String?,
    val episodes: List<NartoEpisodeRow>,
)

/*
 * Carries one show's metadata, with every field nullable and defaulting to null so that a partial
 * record still builds; the playback details sit in the nested video.
 */
package com.tellato.freereels.data

data class FlareFlowShow(
    val id: String? = null,
    val shortPlayId: String? = null,
    val shortPlayCode: String? = null,
    val vodName: String? = null,
    val vodPic: String? = null,
    val vodTotal: Int? = null,
    val vodBlurb: String? = null,
    val summary: String? = null,
    val tags: List<String>? = null,
    val viewCount: Long? = null,
    val heatValue: Long? = null,
    val episodeNum: Int? = null,
    val sectionTitle: String? = null,
    val lockBegin: Int? = null,
    val lockEpisodeNum: Int? = null,
    val video: FlareFlowVideo? = null,
)

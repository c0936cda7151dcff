/*
 * Holds an episode list that may arrive under any of five JSON keys.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class EpisodeListResponse(
    @SerializedName("value") val value: List<Episode>?,
    @SerializedName("Data") val data: List<Episode>?,
    @SerializedName("records") val records: List<Episode>?,
    @SerializedName("result") val result: List<Episode>?,
    @SerializedName("chapterList") val chapterList: List<Episode>?
) {
    /**
     * The first non-null key wins, so an empty value list hides a filled Data list.
     */
    val items: List<Episode>
        get() = value ?: data ?: records ?: result ?: chapterList ?: emptyList()
}

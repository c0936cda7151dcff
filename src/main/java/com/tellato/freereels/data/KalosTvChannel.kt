/*
 * Models a channel entry read through Gson, with derived properties that label it and mark it as
 * the For You, Rankings or Categories channel; FOR_YOU builds the For You entry locally.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class KalosTvChannel(
    @field:SerializedName("id") private val idRaw: Any? = null,
    @field:SerializedName("channel_name") val channelName: String? = null,
    @field:SerializedName("channel_type") val channelType: Int? = null,
    @field:SerializedName("content_type") val contentType: String? = null,
    @field:SerializedName("remark") val remark: String? = null,
) {
    /**
     * Turns whatever raw value was parsed into text, so a numeric or string id both work; a blank
     * result becomes null.
     */
    val id: String?
        get() = idRaw?.toString()?.takeIf { it.isNotBlank() }

    // Falls back from the trimmed channel name to the remark, then to a generic label.
    val label: String
        get() = channelName?.trim()?.takeIf { it.isNotBlank() }
            ?: remark?.takeIf { it.isNotBlank() }
            ?: "Channel"

    val isForYou: Boolean
        get() = id == FOR_YOU_ID || channelType == FOR_YOU_TYPE

    /**
     * Any one match on type, id or label is enough, so a channel labelled Rankings counts even
     * with another id.
     */
    val isRankings: Boolean
        get() = channelType == 5 || id == RANKINGS_ID || label.equals("Rankings", ignoreCase = true)

    val isCategories: Boolean
        get() = channelType == 6 || id == CATEGORIES_ID || label.equals("Categories", ignoreCase = true)

    companion object {
        const val FOR_YOU_ID = "foryou"
        const val FOR_YOU_TYPE = -1
        const val RANKINGS_ID = "4063"
        const val CATEGORIES_ID = "8063"
        val FOR_YOU = KalosTvChannel(
            idRaw = FOR_YOU_ID,
            channelName = "For You",
            channelType = FOR_YOU_TYPE,
            contentType = "playlet",
        )
    }
}

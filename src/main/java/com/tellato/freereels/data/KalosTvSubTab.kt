/*
 * Describes one sub-tab from a JSON response as read by Gson. It accepts two possible id keys and
 * four possible name keys, so differently shaped payloads still give one id and one display label.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

/**
 * When all four name fields are null or blank, label falls back to the literal Tab, so it is never
 * empty.
 */
data class KalosTvSubTab(
    @SerializedName("id") private val idRaw: Any? = null,
    @SerializedName("tab_id") private val tabIdRaw: Any? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("channel_name") val channelName: String? = null,
    @SerializedName("zh_name") val zhName: String? = null,
) {
    // Prefers tab_id over id
    val id: String?
        get() = tabIdRaw?.toString()?.takeIf { it.isNotBlank() }
            ?: idRaw?.toString()?.takeIf { it.isNotBlank() }

    // First non-blank of title, name, channel name and Chinese name
    val label: String
        get() = title?.trim().orEmpty()
            .ifBlank { name?.trim().orEmpty() }
            .ifBlank { channelName?.trim().orEmpty() }
            .ifBlank { zhName?.trim().orEmpty() }
            .ifBlank { "Tab" }
}

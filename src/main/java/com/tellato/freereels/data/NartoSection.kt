/*
 * Gson target for one feed section, giving non-null id and label values for display.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class NartoSection(
    @SerializedName("tab_key") val tabKey: String? = null,
    @SerializedName("tab_label") val tabLabel: String? = null,
    @SerializedName("page") val page: Int? = 1,
    @SerializedName("has_prev") val hasPrev: Boolean? = false,
    @SerializedName("fallback") val fallback: Boolean? = false,
    @SerializedName("items") val items: List<NartoFeedItem>? = null
) {
    /**
     * A missing tab_key gives an empty id, so several such sections end up sharing it.
     */
    val id: String get() = tabKey ?: ""
    /**
     * Trims first, so a null, empty or whitespace-only tab_label such as "  " yields "Browse".
     */
    val label: String
        get() = tabLabel?.trim().orEmpty().ifBlank { "Browse" }
}

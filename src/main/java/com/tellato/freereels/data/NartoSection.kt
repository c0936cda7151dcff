package com.tellato.freereels.data

import j6.b_2

data class NartoSection(
    @b_2("tab_key") val tabKey: String? = null,
    @b_2("tab_label") val tabLabel: String? = null,
    @b_2("page") val page: Int? = 1,
    @b_2("has_prev") val hasPrev: Boolean? = false,
    @b_2("fallback") val fallback: Boolean? = false,
    @b_2("items") val items: List<NartoFeedItem>? = null
) {
    /**
     * Empty string when tab_key is absent.
     */
    val id: String get() = tabKey ?: ""
    val label: String
        get() = tabLabel?.trim().orEmpty().ifBlank { "Browse" }
}

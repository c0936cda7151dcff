package com.tellato.freereels.data

import j6.b_2

data class NartoSubProvider(
    @b_2("key") val key: String? = null,
    @b_2("label") val label: String? = null
) {
    val id: String get() = key ?: ""
    val displayLabel: String
        get() = label?.trim().orEmpty().ifBlank { id }
}

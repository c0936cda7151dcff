/*
 * Gson target for one provider choice, giving non-null id and label values.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class NartoSubProvider(
    @SerializedName("key") val key: String? = null,
    @SerializedName("label") val label: String? = null
) {
    val id: String get() = key ?: ""
    /**
     * Falls back to id, so a provider with neither label nor key shows an empty string.
     */
    val displayLabel: String
        get() = label?.trim().orEmpty().ifBlank { id }
}

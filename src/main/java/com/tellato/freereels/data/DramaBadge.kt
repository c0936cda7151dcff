package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

/**
 * A small label tag with its text, background colour, text colour and type code.
 */
data class DramaBadge(
    @SerializedName("text") val text: String? = null,
    @SerializedName("bgcolor") val bgcolor: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("type") val type: Int? = null
)

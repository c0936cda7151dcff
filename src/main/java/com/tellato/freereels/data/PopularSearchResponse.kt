package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

/**
 * Popular-search keywords, read from `Data`, `data` or `result`.
 */
data class PopularSearchResponse(
    @SerializedName(value = "Data", alternate = ["data", "result"])
    val data: List<String>?
)

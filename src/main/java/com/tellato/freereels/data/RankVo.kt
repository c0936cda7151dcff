/*
 * Holds one ranking entry's type, hot code and sort value, read by Gson from JSON.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class RankVo(
    @SerializedName("rankType")
    val rankType: Int,
    @SerializedName("hotCode")
    val hotCode: String,
    @SerializedName("sort")
    val sort: Int
)

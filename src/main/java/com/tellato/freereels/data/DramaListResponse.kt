package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

/**
 * Drama list response. The wrapper field varies between endpoints, so [items]
 * returns the first list that is present.
 */
data class DramaListResponse(
    @SerializedName("value") val value: List<Drama>?,
    @SerializedName("Data") val data: List<Drama>?,
    @SerializedName("records") val records: List<Drama>?,
    @SerializedName("result") val result: List<Drama>?,
    @SerializedName("Count") val count: Int? = 0
) {
    /**
     * The first non-null wrapper wins, in the order value, Data, records, result, even when that
     * list is empty. If none is present, this is an empty list.
     */
    val items: List<Drama>
        get() = value ?: data ?: records ?: result ?: emptyList()
}

package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

/**
 * Feed item payload.
 */
data class NartoFeedItem(
    @SerializedName("book_id") val bookId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("poster_url") val posterUrl: String? = null,
    @SerializedName("watch_url") val watchUrl: String? = null,
    @SerializedName("source_type") val sourceType: String? = null,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("tag_names") val tagNames: List<String>? = null,
    @SerializedName("is_adult") val isAdult: Boolean? = false,
    @SerializedName("id") val numericId: Int? = null,
    @SerializedName("url") val relativeUrl: String? = null,
    @SerializedName("tags") val tags: List<String>? = null,
)

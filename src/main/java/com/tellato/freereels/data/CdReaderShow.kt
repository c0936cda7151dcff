/*
 * Holds one show's listing data; every field is nullable and defaults to null, so partial data
 * still builds.
 */
package com.tellato.freereels.data

data class CdReaderShow(
    val seriesId: String? = null,
    val seriesName: String? = null,
    val coverUrl: String? = null,
    val description: String? = null,
    val allEpis: Int? = null,
    val lastEpis: Int? = null,
    val types: List<String>? = null,
    val language: Int? = null
)

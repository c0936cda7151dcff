package com.tellato.freereels.data

/**
 * Rush Drama helpers shared by the models.
 */
object RushDramaCrypto {
    /** Trims a cover link and gives a scheme-relative one ("//host/x") https; null gives "". */
    fun normalizeCoverUrl(url: String?): String {
        val value = url?.trim().orEmpty()
        return if (value.startsWith("//")) "https:$value" else value
    }
}

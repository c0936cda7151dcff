/*
 * Bundles a play URL, named variant URLs and an optional decryption key and IV.
 */
package com.tellato.freereels.data

data class FlareFlowVideo(
    val playUrl: String? = null,
    val variants: Map<String, String> = emptyMap(),
    val decryptKey: String? = null,
    val decryptIv: String? = null,
)

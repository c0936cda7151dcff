/*
 * Small Rush Drama helpers. The only shared state is backupBase, which applyP2pConfig writes and
 * other threads read through @Volatile.
 */
package com.tellato.freereels.data

/**
 * Rush Drama helpers: cover links and the backup stream mirror that the init response names.
 */
object RushDramaCrypto {
    /** The backup mirror from the init response's p2p_config; blank until one is applied. */
    @Volatile
    var backupBase: String = ""
        private set

    /** Trims a cover link and gives a scheme-relative one ("//host/x") https; null gives "". */
    fun normalizeCoverUrl(url: String?): String {
        val value = url?.trim().orEmpty()
        return if (value.startsWith("//")) "https:$value" else value
    }

    /** An http(s) base in [config] becomes the backup mirror; anything else leaves it as it is. */
    fun applyP2pConfig(config: String?) {
        val value = config?.trim().orEmpty()
        // Blank or non-http input keeps the earlier mirror. Trailing slashes are stripped, so a
        // base ending in "/" is stored without it.
        if (EpisodeUrlResolver.isHttpUrl(value)) backupBase = value.trimEnd('/')
    }

    /**
     * %02x gives two lowercase hex digits, so 10 gives "0a". A negative byte prints as its
     * unsigned value, so -1 gives "ff".
     */
    fun formatByte(value: Byte): String = "%02x".format(value)
}

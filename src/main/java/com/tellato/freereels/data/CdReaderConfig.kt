package com.tellato.freereels.data

/**
 * By default videoBase is rootBase plus "/video"; change both together to keep them consistent.
 * The system properties "freereels.cdreader.video" and "freereels.cdreader.root" point them
 * elsewhere, e.g. at the stand-in server.
 */
data class CdReaderConfig(
    val siteUrl: String,
    val videoBase: String = System.getProperty("freereels.cdreader.video", "https://videoapi-hk.cdreader.com/video"),
    val rootBase: String = System.getProperty("freereels.cdreader.root", "https://videoapi-hk.cdreader.com"),
    val origin: String,
    val playReferer: String,
    val userAgent: String =
        "Mozilla/5.0 (Linux; Android 13; Mobile) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36",
    val langId: Int = 3,
)

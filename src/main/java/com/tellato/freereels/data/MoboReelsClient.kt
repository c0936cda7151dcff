/*
 * Keeps the MoboReels settings for the shared CdReader client and builds that client from them on
 * the first read of api, so every caller gets the same instance.
 */
package com.tellato.freereels.data

/**
 * MoboReels speaks the CdReader protocol from the CdReader API hosts (see CdReaderConfig); its
 * own site goes in the Origin and Referer headers.
 */
object MoboReelsClient {
    val config = CdReaderConfig(
        siteUrl = "https://www.moboreels.example",
        origin = "https://www.moboreels.example",
        playReferer = "https://www.moboreels.example/",
    )

    /**
     * Built once on first use from config, which is already set when the object loads.
     */
    val api: CdReaderService by lazy { CdReaderService(config) }
}

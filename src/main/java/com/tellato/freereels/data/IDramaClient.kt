/*
 * Keeps the iDrama settings for the shared CdReader client and builds that client from them on the
 * first read of api, so every caller gets the same instance.
 */
package com.tellato.freereels.data

/**
 * IDrama speaks the CdReader protocol from the CdReader API hosts (see CdReaderConfig); its own
 * site goes in the Origin and Referer headers.
 */
object IDramaClient {
    val config = CdReaderConfig(
        siteUrl = "https://www.idrama.example",
        origin = "https://www.idrama.example",
        playReferer = "https://www.idrama.example/",
    )

    /**
     * Built once on first use from config, which is already set when the object loads.
     */
    val api: CdReaderService by lazy { CdReaderService(config) }
}

package com.tellato.freereels.utils

import com.google.gson.annotations.SerializedName

/**
 * Ads settings read from the "interstitial" key, defaulting to a fresh InterstitialConfig.
 */
public data class AdsConfig(
    @SerializedName("interstitial") val interstitial: InterstitialConfig = InterstitialConfig(),
)

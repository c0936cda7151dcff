/*
 * Describes the interstitial ad settings that Gson reads from JSON, with a default for each field;
 * placement_id also accepts the unit_id key.
 */
package com.tellato.freereels.utils

import com.google.gson.annotations.SerializedName

data class InterstitialConfig(
    @SerializedName("enabled")
    val enabled: Boolean = true,

    @SerializedName("game_id")
    val game_id: String = "YOUR_GAME_ID",

    @SerializedName(value = "placement_id", alternate = ["unit_id"])
    val placement_id: String = "Interstitial_Android",

    @SerializedName("interval_episodes")
    val interval_episodes: Int = 4
)

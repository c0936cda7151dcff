package com.tellato.freereels.utils

import j6.b_2

data class InterstitialConfig(
    @b_2("enabled")
    val enabled: Boolean = true,

    @b_2("game_id")
    val game_id: String = "YOUR_GAME_ID",

    @b_2(value = "placement_id", alternate = ["unit_id"])
    val placement_id: String = "Interstitial_Android",

    @b_2("interval_episodes")
    val interval_episodes: Int = 4
)

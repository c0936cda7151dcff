/*
 * A channel with id, name and optional type id, plus a predefined Home channel.
 */
package com.tellato.freereels.data

data class CdReaderChannel(
    val id: String,
    val channelName: String,
    val typeId: String? = null,
) {
    /**
     * Whitespace-only names also show as "Channel".
     */
    val label: String get() = channelName.ifBlank { "Channel" }

    companion object {
        const val ID_HOME = "home"
        val HOME = CdReaderChannel(
            id = ID_HOME,
            channelName = "Home",
            typeId = "0",
        )
    }
}

/*
 * Models a feed channel and classifies it by type or id string. Each is* flag except isHomeTab is
 * true when either field carries the matching constant, so a channel with an unexpected type is
 * still recognised by its id. The companion holds these strings and prebuilt channels.
 */
package com.tellato.freereels.data

data class FlareFlowChannel(
    val id: String,
    val channelName: String,
    val type: String,
    val flag: String? = null,
) {
    /**
     * A blank name falls back to the literal "Channel".
     */
    val label: String get() = channelName.ifBlank { "Channel" }

    val isForYou: Boolean get() = type == TYPE_FOR_YOU || id == ID_FOR_YOU
    val isHome: Boolean get() = type == TYPE_HOME || id == ID_HOME
    val isPopular: Boolean get() = type == TYPE_POPULAR || id == ID_POPULAR
    val isRanking: Boolean get() = type == TYPE_RANKING || id == ID_RANKING
    val isClasses: Boolean get() = type == TYPE_CLASSES || id == ID_CLASSES
    /**
     * Only the type is checked, since no id constant exists for home-tab.
     */
    val isHomeTab: Boolean get() = type == TYPE_HOME_TAB

    companion object {
        const val TYPE_FOR_YOU = "foryou"
        const val TYPE_HOME = "home"
        const val TYPE_HOME_TAB = "home-tab"
        const val TYPE_CLASSES = "classes"
        const val TYPE_POPULAR = "popular"
        const val TYPE_RANKING = "ranking"
        const val ID_FOR_YOU = "foryou"
        const val ID_HOME = "home"
        const val ID_POPULAR = "popular"
        const val ID_RANKING = "ranking"
        const val ID_CLASSES = "classes"

        val FOR_YOU = FlareFlowChannel(ID_FOR_YOU, "For You", TYPE_FOR_YOU)
        val HOME = FlareFlowChannel(ID_HOME, "Home", TYPE_HOME)
        val POPULAR = FlareFlowChannel(ID_POPULAR, "Popular", TYPE_POPULAR)
        val RANKING = FlareFlowChannel(ID_RANKING, "Ranking", TYPE_RANKING)
        /**
         * FOR_YOU is built but not part of this list.
         */
        val PRIMARY_TABS = listOf(HOME, POPULAR, RANKING)
    }
}

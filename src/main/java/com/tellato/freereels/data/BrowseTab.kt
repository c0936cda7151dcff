/*
 * Describes a browse tab by channel id, label and numeric type, with six predefined tabs.
 */
package com.tellato.freereels.data

data class BrowseTab(
    val channelId: String,
    val label: String,
    val channelType: Int,
) {
    companion object {
        val POPULAR = BrowseTab("310", "Popular", 1)
        val RANKINGS = BrowseTab("313", "Rankings", 3)
        val NEW = BrowseTab("311", "New", 2)
        val CATEGORIES = BrowseTab("314", "Categories", 4)
        /**
         * FEMALES and MALES share type 5, so only channelId separates them.
         */
        val FEMALES = BrowseTab("317", "Females", 5)
        val MALES = BrowseTab("316", "Males", 5)

        val FALLBACK = listOf(POPULAR, RANKINGS, NEW, CATEGORIES, FEMALES, MALES)
    }
}

/*
 * Defines ranking topics by id and name, with four built-in topics in a fallback list and a list
 * of their names in that same order.
 */
package com.tellato.freereels.data

data class RankingTopic(
    val id: String,
    val name: String
) {
    companion object {
        val RISING = RankingTopic("20183", "Rising Chart")
        val NEW_DRAMA = RankingTopic("20579", "New Drama")
        val MONTH = RankingTopic("20843", "Month")
        val COLLECTION = RankingTopic("1290", "Collection")

        val FALLBACK: List<RankingTopic> = listOf(RISING, NEW_DRAMA, MONTH, COLLECTION)

        val PREFERRED_ORDER: List<String> = FALLBACK.map { it.name }
    }
}

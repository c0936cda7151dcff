/*
 * Compares video variant pairs by where their names sit in a preference list.
 */
package com.tellato.freereels.data

/** FlareFlow video helpers. */
object FlareFlowCrypto {
    /**
     * Orders (variant name, URL) pairs by where the name stands in [order]; names not in it, and
     * null pairs, come last.
     */
    fun compareVideoPaths(order: List<String>, a: Pair<*, *>?, b: Pair<*, *>?): Int =
        rank(order, a).compareTo(rank(order, b))

    /**
     * A miss (-1) becomes order.size, which sorts after every listed name.
     */
    private fun rank(order: List<String>, pair: Pair<*, *>?): Int =
        order.indexOf(pair?.first?.toString()).let { if (it < 0) order.size else it }
}

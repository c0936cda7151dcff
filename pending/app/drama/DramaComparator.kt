package app.drama

import com.tellato.freereels.data.Drama
import elements.Element
import nodes.Node
import java.util.Comparator
import java.util.Locale

/**
 * type decides how delegatedComparator is cast. For 0 it is a Set of lowercase labels, for 1 a
 * Comparator, otherwise a DramaComparator.
 */
class DramaComparator(
    val delegatedComparator: Any,
    val type: Int,
) : Comparator<Any> {

    /**
     * A plain Comparator gets type 1.
     */
    constructor(delegatedComparator: Comparator<*>) : this(delegatedComparator, 1)

    override fun compare(lhs: Any, rhs: Any): Int {
        return when (type) {
            // Dramas with more genre labels in the set come first
            0 -> {
                val rhsKeys = (rhs as Drama).genreLabels
                    .count { it.lowercase(Locale.ROOT) in delegatedComparator as Set<*> }
                val rhsScore = rhsKeys * 10
                val lhsKeys = (lhs as Drama).genreLabels
                    .count { it.lowercase(Locale.ROOT) in delegatedComparator as Set<*> }
                val lhsScore = lhsKeys * 10
                // Comparing rhs to lhs sorts in descending order. For example, 3 matches (score
                // 30) versus 1 (score 10) puts lhs first.
                compareValues(rhsScore, lhsScore)
            }
            // Delegate first, ties broken by the nodes' elements
            1 -> {
                val cmp1 = (delegatedComparator as Comparator<Any>).compare(lhs, rhs)
                if (cmp1 == 0) {
                    val c1 = (lhs as Node).element
                    val c2 = (rhs as Node).element
                    Element.COMPARATOR.compare(c1, c2)
                } else cmp1
            }
            // Delegate first, ties broken by node id
            else -> {
                val cmp = (delegatedComparator as DramaComparator).compare(lhs, rhs)
                if (cmp == 0) {
                    compareValues(
                        (lhs as Node).id,
                        (rhs as Node).id,
                    )
                } else cmp
            }
        }
    }
}

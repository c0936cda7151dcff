package app.drama

import com.tellato.freereels.data.Drama
import java.util.Comparator
import java.util.Locale

/**
 * For type 0, delegatedComparator is a Set of lowercase genre labels.
 */
class DramaComparator(
    val delegatedComparator: Any,
    val type: Int,
) : Comparator<Any> {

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
            else -> 0
        }
    }
}

/*
 * Holds one function object whose integer kind selects a fixed transform: navigation option
 * setters, grid spans, string cleanup and label filtering, and byte or text formatting. Only kind
 * is stored, so each call depends only on its argument and kind.
 */
package app.drama.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.FlareFlowSegmentDecryptor
import com.tellato.freereels.data.KalosTvCrypto
import com.tellato.freereels.data.RushDramaCrypto
import com.tellato.freereels.data.RushDramaSession
import com.tellato.freereels.data.formatMatch
import com.tellato.freereels.data.formatText

/**
 * kind picks a fixed transform. value must have the type that branch casts to, or a
 * ClassCastException is thrown.
 */
private class MappingLambda(
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // Any kind outside 0 to 24 goes to the else branch, which formats a Byte as two lowercase
        // hex digits: 10 becomes "0a" and -1 becomes "ff".
        return when (kind) {
            // Kinds 0 and 1 do the same thing, making the popUpTo target itself leave the back
            // stack as well.
            0 -> {
                (value as PopUpToBuilder).inclusive = true
                Unit
            }
            1 -> {
                (value as PopUpToBuilder).inclusive = true
                Unit
            }
            2 -> {
                (value as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            // Kinds 3, 5 and 6 ignore value and make the item span three grid cells.
            3 -> GridItemSpan(3)
            4 -> (value as DramaProvider).id
            5 -> GridItemSpan(3)
            6 -> GridItemSpan(3)
            // Integer division truncates: 7 becomes 3.
            7 -> (value as Int) / 2
            // Only the cast runs, so a Long yields Unit and any other type throws.
            8 -> {
                value as Long
                Unit
            }
            9 -> (value as Int) / 2
            10 -> (value as String).replaceFirstChar { it.titlecase() }
            // "Drama, Romance|CEO" yields ["Drama", " Romance", "CEO"]. Parts keep their spaces.
            11 -> (value as String).split(',', '|', '/')
            12 -> (value as String).trim()
            13 -> {
                val text = value as String
                // True for any non-blank label except "All" in any letter case.
                text.isNotBlank() && !text.equals("All", ignoreCase = true)
            }
            // Kind 14 discards value, while kinds 15 and 24 return it unchanged.
            14 -> Unit
            15 -> value
            16 -> FlareFlowSegmentDecryptor.formatByte(value as Byte)
            17 -> KalosTvCrypto.formatByte(value as Byte)
            18 -> formatMatch(value as MatchResult)
            19 -> formatText(value as String)
            20 -> RushDramaCrypto.formatByte(value as Byte)
            21 -> RushDramaSession.formatByte(value as Byte)
            22 -> h.g_2.t.invoke()
            // This branch has no cast, so it accepts any type and is true only for null.
            23 -> value == null
            24 -> value
            else -> "%02x".format(value as Byte)
        }
    }
}

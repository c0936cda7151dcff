package app.drama.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.navigation.NavOptionsBuilder
import com.tellato.freereels.data.FavoriteDrama
import com.tellato.freereels.data.LibraryStore
import com.tellato.freereels.data.RushStreamPolicy

/**
 * One function object serves five lambdas picked by kind. The type p1 must have depends on kind,
 * and a mismatch throws ClassCastException.
 */
class DramaActionHandler(
    private val bookId: String,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Pops back to and including this book's detail entry.
            0 -> (p1 as NavOptionsBuilder).popUpTo(DramaRoutes.detail(bookId)) { inclusive = true }
            // Accessibility reads bookId as the description of an image.
            1 -> with(p1 as SemanticsPropertyReceiver) {
                contentDescription = bookId
                role = Role.Image
            }
            2 -> LibraryStore.matchesBookId(bookId, p1 as FavoriteDrama)
            3 -> RushStreamPolicy.rewriteM3u8Line(bookId, p1 as String)
            else -> RushStreamPolicy.rewriteUriAttributeMatch(bookId, p1 as MatchResult)
        }
    }
}

package app.drama.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.navigation.NavOptionsBuilder

/**
 * One function object serves two lambdas picked by kind. The type p1 must have depends on kind,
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
            else -> with(p1 as SemanticsPropertyReceiver) {
                contentDescription = bookId
                role = Role.Image
            }
        }
    }
}

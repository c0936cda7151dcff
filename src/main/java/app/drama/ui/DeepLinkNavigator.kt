/*
 * Opens a drama from a deep link: it resolves the book id, loads the drama, then navigates to an
 * episode route if the link has an index, or to the detail route otherwise, and calls onDone.
 */
package app.drama.ui

import android.net.Uri
import com.tellato.freereels.data.DramaDeepLink
import app.drama.DramaViewModel
import androidx.navigation.NavController
import androidx.savedstate.getString
import kotlinx.coroutines.CoroutineScope

class DeepLinkNavigator(
    private val link: DramaDeepLink?,
    private val repository: DramaViewModel,
    private val navController: NavController,
    private val onDone: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val deepLink = link ?: return
        if (!deepLink.canOpen) return
        val resolved =
            runCatching {
                repository.resolveBookId(bookId = deepLink.bookId, query = deepLink.titleQuery)
            }.getOrNull()
        // A failed resolve falls back to the link's own bookId; with no usable id it returns
        // without navigating or calling onDone.
        val id = (resolved ?: deepLink.bookId)?.takeIf { it.isNotBlank() } ?: return
        repository.loadDrama(id)
        val destination =
            deepLink.episodeIndex?.let { DramaRoutes.episode(it, id) }
                ?: DramaRoutes.detail(id)
        val currentId = Uri.decode(navController.currentBackStackEntry?.arguments?.getString("bookId").orEmpty())
        // Navigation is skipped when the current entry already shows this id, but onDone still
        // runs.
        if (currentId != id) {
            navController.navigate(destination) { launchSingleTop = true }
        }
        onDone()
    }
}

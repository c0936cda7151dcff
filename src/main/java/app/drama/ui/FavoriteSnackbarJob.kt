package app.drama.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/** Tells, after a My List toggle, whether the drama was [added] or removed. */
class FavoriteSnackbarJob(
    private val host: SnackbarHostState,
    private val added: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.showSnackbar(if (added) "Added to My List" else "Removed from My List")
    }
}

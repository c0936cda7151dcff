/*
 * Routes one callback value by mode. Mode 0 treats it as a WatchProgress: it deletes that book's
 * saved progress through LibraryStore, then reloads the library so the list refreshes. Any other
 * mode toggles the favorite state of the given Drama.
 */
package app.drama.ui

import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.LibraryStore
import com.tellato.freereels.data.WatchProgress

class ContinueWatchingActions(
    private val viewModel: DramaViewModel,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val progress = value as WatchProgress
                val bookId = progress.bookId
                LibraryStore.removeProgress(viewModel.requireApplication(), bookId)
                viewModel.loadLibrary()
            }
            else -> {
                val drama = value as Drama
                viewModel.toggleFavorite(drama)
            }
        }
    }
}

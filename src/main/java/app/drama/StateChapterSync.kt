package app.drama

import com.tellato.freereels.data.Drama
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Patches every drama in the state list that matches [bookId] with the new chapter count.
 */
class StateChapterSync(
    private val state: MutableStateFlow<List<Drama>>,
    private val bookId: String,
    private val chapterCount: Int
) {
    operator fun invoke() {
        // Builds a new list so the flow emits. Every drama with this bookId is patched, not only
        // the first.
        val list = state.value.map { d ->
            if (d.bookId == bookId) d.copy(chapterCount = chapterCount) else d
        }
        state.value = list
    }
}

/*
 * Runs one StateDetailFetch per bookId on the given scope and suspends until all complete; results
 * land in the shared state list.
 */
package app.drama

import com.tellato.freereels.data.Drama
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Fans out [StateDetailFetch] for every missing bookId in parallel.
 */
class StateDetailFetchAll(
    private val scope: CoroutineScope,
    private val bookIds: List<String>,
    private val repository: DramaViewModel,
    private val state: MutableStateFlow<List<Drama>>
) {
    suspend operator fun invoke() {
        bookIds.map { id ->
            scope.async {
                // Each fetch catches its own exceptions, so one failed request does not fail
                // awaitAll.
                StateDetailFetch(repository, id, state)()
            }
        }.awaitAll()
    }
}

package app.drama.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import app.drama.DramaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class ProgressCollector(
    private val gridState: LazyGridState,
    private val enabled: Boolean,
    private val viewModel: DramaViewModel,
) : suspend (CoroutineScope) -> Unit {

    // Observes the grid's scroll state and hands each new value to the load action.
    override suspend fun invoke(scope: CoroutineScope) {
        // distinctUntilChanged drops repeated readings. The load action then runs only when the
        // observed value actually changes.
        val flow = snapshotFlow(GridScrollReader(gridState, 2)).distinctUntilChanged()
        val action = LoadMoreAction(viewModel, enabled)
        flow.collect(FlowCollectorAdapter(action, 0))
    }
}

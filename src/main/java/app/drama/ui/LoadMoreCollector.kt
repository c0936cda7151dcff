/*
 * Drives paging for a grid. LoadMoreCollector turns GridScrollReader's near-end test into a flow
 * through snapshotFlow, and FlowCollectorAdapter passes each distinct reading to LoadMoreAction.
 * LoadMoreAction then calls the loader that matches the selected provider. Since snapshotFlow does
 * not complete, collection runs until the calling scope is cancelled.
 */
package app.drama.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import app.drama.DramaViewModel
import com.tellato.freereels.data.DramaProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class LoadMoreCollector(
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

/** Whether the grid shows one of its last [margin] + 1 items. */
class GridScrollReader(private val gridState: LazyGridState, private val margin: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        val layout = gridState.layoutInfo
        // With no visible items the grid reads as not near its end.
        val last = layout.visibleItemsInfo.lastOrNull()?.index ?: return false
        // With margin 2 and 30 items the bound is 30 - 1 - 2 = 27, so a last visible index of 27
        // or more counts as near the end.
        return last >= layout.totalItemsCount - 1 - margin
    }
}

/** Near the end of the grid, and while [enabled], loads the next page of the chosen provider's catalogue. */
class LoadMoreAction(private val viewModel: DramaViewModel, private val enabled: Boolean) : (Boolean) -> Unit {
    override fun invoke(nearEnd: Boolean) {
        // Only a reading of true with enabled set loads anything; the move back to false is
        // ignored.
        if (!nearEnd || !enabled) return
        val provider = viewModel.selectedProvider.value
        // The cases are tried in this order, so a provider matching an earlier case never reaches
        // a later one, and a provider matching none loads nothing.
        when {
            provider == DramaProvider.KALOS_TV -> viewModel.loadKalosTvChannel()
            provider == DramaProvider.FLARE_FLOW -> viewModel.loadFlareFlowChannel()
            provider in DramaProvider.CD_READER_PROVIDERS -> viewModel.loadCdReaderChannel()
            DramaProvider.isNartoBacked(provider) -> viewModel.loadNartoSection(reset = false)
        }
    }
}

/** Hands each value of the flow to [action] (kind 0, the one in use). */
class FlowCollectorAdapter(private val action: (Boolean) -> Unit, kind: Int) : FlowCollector<Boolean> {
    /**
     * The emitted Boolean goes straight to the action, which runs inside collect and blocks the
     * next emission until it returns.
     */
    override suspend fun emit(value: Boolean) = action(value)
}

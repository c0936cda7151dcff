/*
 * Renders one cell of a lazy drama grid. It also starts loading more results once the cell is
 * among the last six items. The branch value picks one of two bodies. Both bodies record which
 * parameters changed and skip the work when nothing changed and skipping is allowed. Otherwise
 * they may trigger paging through the view model, cache a click action per drama, and draw a
 * DramaCard. The paging rules differ between the two branches.
 */
package app.drama.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.drama.DramaViewModel
import app.drama.ui.ComposableCalls.DramaCard
import app.drama.viewmodel.LoadDramasTask
import com.tellato.freereels.data.Drama
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The state holders are cast differently in each branch, so they must match it. Both branches need
 * itemsState to hold a List and loadingState a Boolean. Branch 0 needs keywordState to hold a
 * Boolean and branch 1 needs it to hold a String. A mismatch throws ClassCastException.
 */
class DramaGridItem(
    val dramas: List<Drama>,
    val viewModel: DramaViewModel,
    val onDramaClick: Function1<Drama, Unit>,
    val itemsState: MutableState<*>,
    val loadingState: MutableState<*>,
    val keywordState: MutableState<*>,
    val branch: Int,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        first: LazyGridItemScope,
        second: Int,
        third: Composer,
        fourth: Int,
    ) {
        when (branch) {
            0 -> {
                val `$this$itemsIndexed` = first
                val index = second
                val `$composer` = third
                var `$dirty` = fourth
                // The change bits for the scope and the index are filled in only when the caller
                // left them clear. In that case the composer is asked whether each value changed,
                // and the answer is recorded.
                if ((fourth and 6) == 0) {
                    `$dirty` = `$dirty` or (if (`$composer`.changed(`$this$itemsIndexed`)) 4 else 2)
                }
                if ((fourth and 0x30) == 0) {
                    `$dirty` = `$dirty` or (if (`$composer`.changed(index)) 32 else 16)
                }
                // The body runs unless the masked dirty bits equal 146 and skipping is true. In that
                // case only skipToGroupEnd() runs.
                if ((`$dirty` and 0x93) != 146 || !`$composer`.skipping) {
                    // The item is read from dramas, not from the list in itemsState, so dramas
                    // must hold an entry at every index the grid passes, or get throws
                    // IndexOutOfBoundsException.
                    val drama = dramas.get(index)
                    `$composer`.startReplaceableGroup(182877261)
                    // Near the end of the list: start loading more results
                    if (index >= (itemsState.value as List<*>).size - 6 && !(loadingState.value as Boolean) && !(keywordState.value as Boolean)) {
                        val vm = viewModel
                        val currentKw = vm.searchQuery.value as String
                        if (!currentKw.isBlank() && !vm.endReached && !(vm.isLoading.value as Boolean) && !(vm.isLoadingMore.value as Boolean)) {
                            val job = vm.categoryJob
                            // Several of the last six items can compose in one pass. Launching
                            // only when there is no active categoryJob keeps this to one load at a
                            // time, and a finished or cancelled job gets replaced.
                            if (job == null || !job.isActive) {
                                vm.categoryJob = vm.viewModelScope.launch(block = LoadDramasTask(vm, null, currentKw) as suspend CoroutineScope.() -> Unit)
                            }
                        }
                    }
                    val itemModifier = Modifier.padding(horizontal = 4.dp)
                    `$composer`.startReplaceableGroup(-409733160)
                    val onClick = onDramaClick
                    val invalid = `$composer`.changed(onClick) or `$composer`.changedInstance(drama)
                    var cached = `$composer`.rememberedValue()
                    // Composer.Empty marks a slot with nothing remembered yet, as on first
                    // composition. Reusing the cached action otherwise hands DramaCard the same
                    // instance across recompositions.
                    if (invalid || cached === Composer.Empty) {
                        cached = DramaClickAction(onClick, drama, 3)
                        `$composer`.updateRememberedValue(cached)
                    }
                    val onClickAction = cached as () -> Unit
                    `$composer`.endReplaceableGroup()
                    DramaCard(drama, itemModifier, onClickAction, null, null, `$composer`, 48, 120)
                    `$composer`.endReplaceableGroup()
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val `$this$itemsIndexed` = first
                val index = second
                val `$composer` = third
                var `$dirty` = fourth
                if ((fourth and 6) == 0) {
                    `$dirty` = `$dirty` or (if (`$composer`.changed(`$this$itemsIndexed`)) 4 else 2)
                }
                if ((fourth and 0x30) == 0) {
                    `$dirty` = `$dirty` or (if (`$composer`.changed(index)) 32 else 16)
                }
                if ((`$dirty` and 0x93) != 146 || !`$composer`.skipping) {
                    val drama = dramas.get(index)
                    `$composer`.startReplaceableGroup(-922737884)
                    // Near the end of the list: request the next results for the current keyword
                    if (index >= (itemsState.value as List<*>).size - 6 && !(loadingState.value as Boolean)) {
                        val currentKw = (keywordState.value as String)
                        viewModel.search(currentKw, false)
                    }
                    `$composer`.startReplaceableGroup(1355714185)
                    val onClick = onDramaClick
                    val invalid = `$composer`.changed(onClick) or `$composer`.changedInstance(drama)
                    var cached = `$composer`.rememberedValue()
                    if (invalid || cached === Composer.Empty) {
                        cached = DramaClickAction(onClick, drama, 7)
                        `$composer`.updateRememberedValue(cached)
                    }
                    val onClickAction = cached as () -> Unit
                    `$composer`.endReplaceableGroup()
                    // Branch 1 passes no modifier, where branch 0 passes 4dp of horizontal
                    // padding.
                    DramaCard(drama, null, onClickAction, null, null, `$composer`, 0, 122)
                    `$composer`.endReplaceableGroup()
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

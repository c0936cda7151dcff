package app.drama.ui

import app.drama.DramaViewModel
import app.drama.viewmodel.LoadDramasTask
import com.tellato.freereels.data.Drama

/**
 * Row content for an indexed list. Both branches call dramas.get(index), so index must be within
 * dramas. The end-of-list check reads the size from itemsState instead.
 */
class DramaGridItem(
    val dramas: List<Drama>,
    val viewModel: DramaViewModel,
    val onDramaClick: Function1<Drama, Unit>,
    val itemsState: U.Y_2<*>,
    val loadingState: U.Y_2<*>,
    val keywordState: U.Y_2<*>,
    val branch: Int,
) : Function4<C.k_2, Int, U.q_2, Int, Unit> {
    override fun invoke(
        first: C.k_2,
        second: Int,
        third: U.q_2,
        fourth: Int,
    ) {
        when (branch) {
            0 -> {
                val `$this$itemsIndexed` = first
                val index = second
                val `$composer` = third
                var `$dirty` = fourth
                if ((fourth and 6) == 0) {
                    `$dirty` = `$dirty` or (if (`$composer`.f(`$this$itemsIndexed`)) 4 else 2)
                }
                if ((fourth and 0x30) == 0) {
                    `$dirty` = `$dirty` or (if (`$composer`.d(index)) 32 else 16)
                }
                // The body runs unless the masked dirty bits equal 146 and B() is true. In that
                // case only P() runs.
                if ((`$dirty` and 0x93) != 146 || !`$composer`.B()) {
                    val drama = dramas.get(index)
                    `$composer`.U(182877261)
                    // Near the end of the list: start loading more results
                    if (index >= (itemsState.getValue() as List<*>).size - 6 && !(loadingState.getValue() as Boolean) && !(keywordState.getValue() as Boolean)) {
                        val vm = viewModel
                        val currentKw = vm.searchQuery.value as String
                        // More results load only for a non-blank query that has not reached the
                        // end and is not already loading.
                        if (!currentKw.isBlank() && !vm.endReached && !(vm.isLoading.value as Boolean) && !(vm.isLoadingMore.value as Boolean)) {
                            val job = vm.loadJob
                            // Keeps at most one load running: a new job starts only when none
                            // exists or the last one has finished.
                            if (job == null || !job.isActive) {
                                vm.loadJob = t7.D_2.z(androidx.lifecycle.N.j(vm), null, LoadDramasTask(vm, null, currentKw), 3)
                            }
                        }
                    }
                    val itemModifier = androidx.compose.foundation.layout.a_2.k(g0.l.t, 4f, 0.0f, 2)
                    `$composer`.U(-409733160)
                    val onClick = onDramaClick
                    val invalid = `$composer`.f(onClick) or `$composer`.h(drama)
                    var cached = `$composer`.K()
                    if (invalid || cached === U.m_2.a) {
                        // The cached click action is keyed on both the callback and the drama, so
                        // a recycled slot with a different drama gets a fresh action.
                        cached = DramaClickAction(onClick, drama, 3)
                        `$composer`.e0(cached)
                    }
                    val onClickAction = cached as () -> Unit
                    `$composer`.p(false)
                    DramaCard(drama, itemModifier, onClickAction, null, null, `$composer`, 48, 120)
                    `$composer`.p(false)
                } else {
                    `$composer`.P()
                }
                return Unit
            }
            else -> {
                val `$this$itemsIndexed` = first
                val index = second
                val `$composer` = third
                var `$dirty` = fourth
                if ((fourth and 6) == 0) {
                    `$dirty` = `$dirty` or (if (`$composer`.f(`$this$itemsIndexed`)) 4 else 2)
                }
                if ((fourth and 0x30) == 0) {
                    `$dirty` = `$dirty` or (if (`$composer`.d(index)) 32 else 16)
                }
                if ((`$dirty` and 0x93) != 146 || !`$composer`.B()) {
                    val drama = dramas.get(index)
                    `$composer`.U(-922737884)
                    // Near the end of the list: request the next results for the current keyword
                    if (index >= (itemsState.getValue() as List<*>).size - 6 && !(loadingState.getValue() as Boolean)) {
                        val currentKw = (keywordState.getValue() as String)
                        viewModel.searchDramas(currentKw, false)
                    }
                    `$composer`.U(1355714185)
                    val onClick = onDramaClick
                    val invalid = `$composer`.f(onClick) or `$composer`.h(drama)
                    var cached = `$composer`.K()
                    if (invalid || cached === U.m_2.a) {
                        cached = DramaClickAction(onClick, drama, 7)
                        `$composer`.e0(cached)
                    }
                    val onClickAction = cached as () -> Unit
                    `$composer`.p(false)
                    DramaCard(drama, null, onClickAction, null, null, `$composer`, 0, 122)
                    `$composer`.p(false)
                } else {
                    `$composer`.P()
                }
                return Unit
            }
        }
    }
}

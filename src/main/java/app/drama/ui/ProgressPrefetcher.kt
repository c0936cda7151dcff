/*
 * Watches the playing index and the episode count and, once playback reaches the last six
 * episodes, asks the view model for more. A non-blank provider search query pages that search;
 * otherwise a load specific to the selected provider is started. Each load is skipped while its
 * end flag, error or loading state says another request would be pointless. The effect restarts
 * when the view model or prefetchEnabled changes, and while disabled it keeps collecting but does
 * nothing.
 */
package app.drama.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import app.drama.DramaViewModel
import com.tellato.freereels.data.DramaProvider
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
internal fun ProgressPrefetcher(
    viewModel: DramaViewModel,
    prefetchEnabled: Boolean,
) {
    LaunchedEffect(viewModel, prefetchEnabled) {
        // Only a change in the index or the list size produces a new pair, so appended episodes
        // cause a re-check and repeated identical pairs do not.
        snapshotFlow { viewModel.currentlyPlayingIndex to viewModel.episodes.value.size }
            .distinctUntilChanged()
            .collect { (index, size) ->
                if (prefetchEnabled) {
                    // Example: size 20 gives threshold 14, so indexes 14 to 19 trigger; with six
                    // or fewer episodes the threshold is zero or below and any index triggers.
                    val threshold = size - 6

                    if (index >= threshold) {
                        val keyword = viewModel.providerSearchQuery

                        if (keyword.isNotBlank()) {
                            val searchKeyword = viewModel.providerSearchQuery
                            // providerSearchKey is used as the storage key when it is not blank.
                            // Otherwise the key is built from the provider and the selected
                            // sub-provider.
                            val storageKey = viewModel.providerSearchKey.orEmpty().ifBlank {
                                DramaProvider.searchStorageKey(
                                    viewModel.selectedProvider.value,
                                    viewModel.selectedNartoSubProvider.value?.id
                                )
                            }
                            // Passing reset as false requests the next page of the current search
                            // rather than a fresh one.
                            viewModel.searchProvider(
                                query = searchKeyword,
                                searchKey = storageKey,
                                reset = false
                            )
                        } else {
                            val provider = viewModel.selectedProvider.value
                            val loading = viewModel.channelLoadingState
                            // Each provider reads its own error holder; every other provider uses
                            // sectionError.
                            val error = when (provider) { DramaProvider.KALOS_TV -> viewModel.kalosError; DramaProvider.FLARE_FLOW -> viewModel.flareFlowError; else -> viewModel.sectionError }
                            when {
                                provider == DramaProvider.KALOS_TV -> {
                                    if (!viewModel.kalosEndReached && error.value == null && !loading.value)
                                        viewModel.loadKalosTvChannel()
                                }
                                provider == DramaProvider.FLARE_FLOW -> {
                                    if (!viewModel.flareFlowEndReached && error.value == null && !loading.value)
                                        viewModel.loadFlareFlowChannel(reset = false)
                                }
                                // Narto-backed providers also wait for isLoadingMore to clear; a
                                // provider matching none of these cases loads nothing.
                                provider in DramaProvider.NARTO_BACKED_PROVIDERS &&
                                    !viewModel.isLoadingMore.value && error.value == null && !loading.value -> {
                                    viewModel.loadNartoSection(reset = false)
                                }
                            }
                        }
                    }
                }
            }
    }

}

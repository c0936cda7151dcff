package app.drama

import com.tellato.freereels.data.NartoDramaClient
import com.tellato.freereels.data.NartoDramaMapper
import com.tellato.freereels.data.NartoFeedItem
import com.tellato.freereels.data.NartoSection

class DramaSectionLoader(
    private val refresh: Boolean,
    private val viewModel: DramaViewModel,
    private val requestId: Int,
    private val section: NartoSection?
) {
    suspend fun load() {
        // A refresh restarts paging at page 1 and clears the old error; a load-more keeps the
        // current page and list.
        if (refresh) {
            viewModel.channelLoadingState.value = true
            viewModel.downloadFlow.value = null
            viewModel.sectionPage = 1
            viewModel.isLoadingMore = false
            viewModel.historyList.value = true
        } else {
            viewModel.channelErrorState.value = true
        }

        try {
            val selectedGenre = viewModel.currentProviderKey()
            val response = NartoDramaClient.api.getSections(providerKey = selectedGenre, page = viewModel.sectionPage)
            // A newer request has started, so this response is dropped; the finally block then
            // leaves its flags alone too.
            if (requestId != viewModel.loadSequence) return
            if (!response.isSuccess) {
                // A failed load-more keeps the items already listed.
                if (refresh) {
                    viewModel.downloadFlow.value = response.message ?: "Narto Drama catalog unavailable"
                    viewModel.sectionDramaList.value = emptyList()
                }
                return
            }

            // Providers and sections are replaced only when non-empty, so an empty response keeps
            // the current tabs.
            response.providers.orEmpty().takeIf { it.isNotEmpty() }?.let { viewModel.recommendFlow.value = it }
            val sections =
                response.sections.orEmpty().filter { it.items.orEmpty().isNotEmpty() }.takeIf { it.isNotEmpty() }
                    ?: emptyList()
            if (sections.isNotEmpty()) {
                viewModel.dramaStates.value = sections
            }
            val requestedId = section?.id ?: viewModel.section.value?.id
            // Uses the requested section, then the current one, and falls back to the first
            // section.
            val activeSection = sections.firstOrNull { it.id == requestedId } ?: sections.firstOrNull()
            activeSection?.let { viewModel.section.value = it }

            // Items without a bookId are dropped.
            val mapped =
                (activeSection?.items ?: emptyList<NartoFeedItem>())
                    .map { NartoDramaMapper.toDrama(item = it, provider = selectedGenre) }
                    .filter { !it.bookId.isNullOrBlank() }
            if (refresh) {
                viewModel.sectionDramaList.value = mapped
            } else {
                // The new page goes first, so distinctBy keeps its entry when a bookId repeats.
                viewModel.sectionDramaList.value =
                    (mapped + (viewModel.sectionDramaList.value ?: emptyList())).distinctBy { it.bookId }
            }
            when {
                // An empty page leaves sectionPage unchanged; any other page advances it, e.g. a
                // page of 24 moves 1 to 2 and keeps historyList true.
                mapped.isEmpty() -> {
                    viewModel.isLoadingMore = true
                    viewModel.historyList.value = false
                }
                mapped.size < 24 -> {
                    viewModel.sectionPage += 1
                    viewModel.isLoadingMore = true
                    viewModel.historyList.value = false
                }
                else -> {
                    viewModel.sectionPage += 1
                    viewModel.historyList.value = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (refresh) viewModel.downloadFlow.value = e.message ?: "Narto Drama unavailable"
        } finally {
            // Only the latest request clears the loading flags
            if (requestId == viewModel.loadSequence) {
                // Clears the same flag that was set at the start for this mode.
                if (refresh) viewModel.channelLoadingState.value = false else viewModel.channelErrorState.value = false
            }
        }
    }
}

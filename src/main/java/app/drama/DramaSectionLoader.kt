/*
 * Loads one page of the Narto section catalog for the current provider into DramaViewModel,
 * replacing the list on refresh or appending the next page otherwise. Paging state lives on the
 * view model: nartoPage, sectionEndReached and hasMore are reset on refresh and updated after each
 * page. After the network call, requestId is checked against sectionGeneration, so a superseded
 * request writes nothing further. Only the current request clears its loading flag. Errors reach
 * sectionError only on refresh.
 */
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
        if (refresh) {
            viewModel.channelLoadingState.value = true
            viewModel.sectionError.value = null
            viewModel.nartoPage = 1
            viewModel.sectionEndReached = false
            viewModel.hasMore.value = true
        } else {
            viewModel.channelLoadingMoreState.value = true
        }

        try {
            val providerKey = viewModel.currentProviderKey()
            val response = NartoDramaClient.api.getSections(providerKey = providerKey, page = viewModel.nartoPage)
            // A stale request stops before touching state; its finally block also skips the flag
            // reset, which is left to the newer request.
            if (requestId != viewModel.sectionGeneration) return
            // On load-more, a failed response leaves the list and paging state as they were.
            if (!response.isSuccess) {
                if (refresh) {
                    viewModel.sectionError.value = response.message ?: "Narto Drama catalog unavailable"
                    viewModel.nartoDramas.value = emptyList()
                }
                return
            }

            // Providers and sections replace the stored values only when non-empty, so an empty
            // page keeps the earlier ones; sections without items are dropped.
            response.providers.orEmpty().takeIf { it.isNotEmpty() }?.let { viewModel.nartoSubProviders.value = it }
            val sections =
                response.sections.orEmpty().filter { it.items.orEmpty().isNotEmpty() }.takeIf { it.isNotEmpty() }
                    ?: emptyList()
            if (sections.isNotEmpty()) {
                viewModel.nartoSections.value = sections
            }
            // An explicitly passed section wins, then the previously selected one; if neither id
            // is found, the first non-empty section is used.
            val requestedId = section?.id ?: viewModel.selectedNartoSection.value?.id
            val activeSection = sections.firstOrNull { it.id == requestedId } ?: sections.firstOrNull()
            activeSection?.let { viewModel.selectedNartoSection.value = it }

            // Items with a blank bookId are dropped, so mapped can be shorter than the section's
            // items.
            val mapped =
                (activeSection?.items ?: emptyList<NartoFeedItem>())
                    .map { NartoDramaMapper.toDrama(item = it, sub = providerKey) }
                    .filter { !it.bookId.isNullOrBlank() }
            if (refresh) {
                viewModel.nartoDramas.value = mapped
            } else {
                // The new page goes after the items shown, so distinctBy keeps the entry already
                // shown when a bookId repeats.
                viewModel.nartoDramas.value =
                    ((viewModel.nartoDramas.value ?: emptyList()) + mapped).distinctBy { it.bookId }
            }
            when {
                // An empty page leaves nartoPage unchanged; any other page advances it, e.g. a
                // page of 24 moves 1 to 2 and keeps hasMore true.
                mapped.isEmpty() -> {
                    viewModel.sectionEndReached = true
                    viewModel.hasMore.value = false
                }
                (activeSection?.items?.size ?: 0) < viewModel.nartoPageSize -> {
                    viewModel.nartoPage += 1
                    viewModel.sectionEndReached = true
                    viewModel.hasMore.value = false
                }
                else -> {
                    viewModel.nartoPage += 1
                    viewModel.hasMore.value = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Load-more errors are only printed, leaving the list and page unchanged.
            if (refresh) viewModel.sectionError.value = e.message ?: "Narto Drama unavailable"
        } finally {
            // Only the latest request clears the loading flags
            if (requestId == viewModel.sectionGeneration) {
                // Clears only the flag that this request's mode raised at the start.
                if (refresh) viewModel.channelLoadingState.value = false else viewModel.channelLoadingMoreState.value = false
            }
        }
    }
}

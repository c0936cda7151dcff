/*
 * Builds the Sources tab: a three-column grid of providers to pick, above the catalogue of the
 * provider picked. providerScreen reads the provider list and the current choice from
 * DramaViewModel. When the tab opens it selects the current provider again without refresh, and a
 * tap selects with refresh. RUSH_DRAMA shows banners and browse tabs; every other provider goes to
 * ProviderCatalogue, which picks its dramas, error and loading flows by provider, puts the
 * provider's chip rows at the top of the grid and a loading or More/Retry foot at the end. The
 * item helpers return composable lambdas that index into lists the caller sized the grid from.
 */
@file:JvmName("DramaScreens")

package app.drama.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.drama.DramaViewModel
import app.drama.theme.Accent
import app.drama.theme.BackgroundDark
import app.drama.theme.NudgeSurface
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.NartoSubProvider
import com.tellato.freereels.data.ProviderIcons

/**
 * The Sources tab: the providers to choose from (selectProvider), then the chosen one's
 * catalogue. [onOpenDrama] gets the book id of a drama tapped.
 */
@Composable
fun providerScreen(viewModel: DramaViewModel, onOpenDrama: (String) -> Unit) {
    val providers by viewModel.providers.collectAsState()
    val provider by viewModel.selectedProvider.collectAsState()
    // Opening the tab loads the catalogue of the provider already chosen.
    LaunchedEffect(Unit) { viewModel.selectProvider(viewModel.selectedProvider.value, false) }
    // Remembered per onOpenDrama so the same lambda survives recompositions. It is a remember key
    // of the renderers below, which would otherwise be rebuilt every time. A drama whose bookId is
    // null is ignored, since let never runs on null.
    val onDramaClick: (Drama) -> Unit = remember(onOpenDrama) { { drama -> drama.bookId?.let(onOpenDrama) } }
    Column(Modifier.fillMaxSize().background(BackgroundDark)) {
        // Built afresh each composition from the current list and choice; a tap selects with true,
        // as Retry in the foot does, while the entry effect above passes false.
        val option = providerOptionItem(providers, provider) { viewModel.selectProvider(it, true) }
        LazyVerticalGrid(
            GridCells.Fixed(3),
            contentPadding = PaddingValues(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Cells are keyed by provider id, so each keeps its slot when the list changes order;
            // ids must be unique, because a lazy grid rejects a key used twice.
            items(providers.size, key = { providers[it].id }) { option(this, it) }
        }
        if (provider == DramaProvider.RUSH_DRAMA) {
            // Rush Drama's catalogue is its browse tabs, under the banners selectProvider built.
            val banners by viewModel.banners.collectAsState()
            // Banners use renderer mode 1, where drama cells use mode 2; the renderer is rebuilt
            // only when the banners or the click lambda change.
            val banner = remember(banners, onDramaClick) { BrowseContentRenderer(banners, onDramaClick, 1) }
            // With no banners the chip row is left out, so it takes no height.
            if (banners.isNotEmpty()) {
                ChipRow { items(banners.size) { banner.invoke(this, it) } }
            }
            // weight(1f) gives the catalogue the height left after the picker grid, which the
            // Column measures first.
            BrowseTabsContent(viewModel, onOpenDrama, Modifier.weight(1f))
        } else {
            ProviderCatalogue(viewModel, provider, onDramaClick, Modifier.weight(1f))
        }
    }
}

/**
 * A provider's channels (KalosTV also its sub-tabs, Narto its sub-providers and sections) above
 * their dramas; the next page loads as the grid nears its end, and the foot offers more or a retry.
 */
@Composable
private fun ProviderCatalogue(viewModel: DramaViewModel, provider: DramaProvider, onDramaClick: (Drama) -> Unit, modifier: Modifier) {
    // Providers in CD_READER_PROVIDERS share one set of moboReels flows and the cdReader channel
    // flows.
    val cdReader = provider in DramaProvider.CD_READER_PROVIDERS
    // Order matters: KALOS_TV and FLARE_FLOW are tested before cdReader, and any provider matched
    // by none, NARTO_DRAMA included, reads nartoDramas.
    val dramas by when {
        provider == DramaProvider.KALOS_TV -> viewModel.kalosDramas
        provider == DramaProvider.FLARE_FLOW -> viewModel.flareFlowDramas
        cdReader -> viewModel.moboReelsDramas
        else -> viewModel.nartoDramas
    }.collectAsState()
    // The error follows the same split, falling back to sectionError for the remaining providers.
    val error by when {
        provider == DramaProvider.KALOS_TV -> viewModel.kalosError
        provider == DramaProvider.FLARE_FLOW -> viewModel.flareFlowError
        cdReader -> viewModel.moboReelsError
        else -> viewModel.sectionError
    }.collectAsState()
    // Loading has only two sources: the cdReader flows, and the channel loading state shared by
    // KALOS_TV, FLARE_FLOW and the rest.
    val loading by (if (cdReader) viewModel.moboReelsLoading else viewModel.channelLoadingState).collectAsState()
    val loadingMore by (if (cdReader) viewModel.moboReelsLoadingMore else viewModel.channelLoadingMoreState).collectAsState()
    // hasMore is a single flow for every provider.
    val hasMore by viewModel.hasMore.collectAsState()
    val gridState = rememberLazyGridState()
    // Paging is allowed only while idle, with more to fetch, no error and a non-empty list.
    // Example: 24 dramas, hasMore true, nothing loading and no error give true; a first page that
    // came back empty gives false, and the foot's chips take over.
    val canLoadMore = !loading && !loadingMore && hasMore && error == null && dramas.isNotEmpty()
    // Keyed on canLoadMore, so the collector is cancelled and relaunched whenever the flag flips
    // and never runs with a stale value; it receives this effect's coroutine scope.
    LaunchedEffect(gridState, canLoadMore) { LoadMoreCollector(gridState, canLoadMore, viewModel).invoke(this) }
    // Cell renderer in mode 2, rebuilt only when the list or the click lambda changes.
    val cell = remember(dramas, onDramaClick) { BrowseContentRenderer(dramas, onDramaClick, 2) }
    LazyVerticalGrid(
        GridCells.Fixed(3),
        modifier,
        state = gridState,
        contentPadding = PaddingValues(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The chip rows span a whole row (maxLineSpan is 3 here) above the drama cells.
        item(span = { GridItemSpan(maxLineSpan) }) { ProviderChannels(viewModel, provider) }
        // Drama cells carry no key, so they are identified by position.
        items(dramas.size) { cell.invoke(this, it) }
        item(span = { GridItemSpan(maxLineSpan) }) {
            // The first match wins. Example: while loading, only the spinner foot shows; an error
            // with 20 dramas shows the error text and both chips; no error and 0 dramas show the
            // empty note and the chips; 20 dramas, no error and no more pages leave the foot
            // empty.
            when {
                loading || loadingMore -> LoadingMoreFooter()
                error != null || dramas.isEmpty() || hasMore -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The error text comes first; the empty note shows only when there is no
                    // error, and a non-empty list with hasMore gets no note.
                    val note = error ?: "Nothing here yet".takeIf { dramas.isEmpty() }
                    if (note != null) Text(note, color = TextSecondary)
                    // More builds a LoadMoreAction at tap time and calls it with true; Retry
                    // selects the same provider again with refresh.
                    providerSection(provider, { LoadMoreAction(viewModel, true)(true) }, { viewModel.selectProvider(it, true) })
                }
            }
        }
    }
}

/**
 * The chip rows above a provider's dramas, chosen in the same order as the flows: TabChips kinds 4
 * and 5 for KALOS_TV channels and sub-tabs, 1 for FLARE_FLOW channels and 3 for sections, while
 * cdReader channels use plain FilterChips.
 */
@Composable
private fun ProviderChannels(viewModel: DramaViewModel, provider: DramaProvider) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        when {
            provider == DramaProvider.KALOS_TV -> {
                val channels by viewModel.kalosTvChannels.collectAsState()
                val channel by viewModel.kalosTvChannel.collectAsState()
                val subTabs by viewModel.kalosTvTabs.collectAsState()
                val subTab by viewModel.kalosTvSubTab.collectAsState()
                TabChips(channels, viewModel, channel, 4)
                // The sub-tab row appears only once sub-tabs exist.
                if (subTabs.isNotEmpty()) TabChips(subTabs, viewModel, subTab, 5)
            }
            provider == DramaProvider.FLARE_FLOW -> {
                val channels by viewModel.flareFlowChannels.collectAsState()
                val channel by viewModel.flareFlowChannel.collectAsState()
                TabChips(channels, viewModel, channel, 1)
            }
            provider in DramaProvider.CD_READER_PROVIDERS -> {
                val channels by viewModel.cdReaderChannels.collectAsState()
                val channel by viewModel.cdReaderChannel.collectAsState()
                ChipRow {
                    // A channel is marked by matching id, not by identity; a tap reloads that
                    // channel with reset = true.
                    items(channels) { ch ->
                        FilterChip(ch.label, ch.id == channel?.id) { viewModel.loadCdReaderChannel(ch, reset = true) }
                    }
                }
            }
            else -> {
                // Narto itself picks a sub-provider ("All" for none); the others are one already.
                if (provider == DramaProvider.NARTO_DRAMA) {
                    val subProviders by viewModel.nartoSubProviders.collectAsState()
                    val subProvider by viewModel.selectedNartoSubProvider.collectAsState()
                    // A new MutableState is made whenever the choice changes, rather than the old
                    // one being set, so the chip lambda always reads the current sub-provider.
                    val subState = remember(subProvider) { mutableStateOf(subProvider) }
                    val subChip = nartoSubProviderItem(subProviders, viewModel, subState)
                    // The All chip's action is made once per view model.
                    val all = remember(viewModel) { SectionChipAction(viewModel, 1) }
                    ChipRow {
                        // All is marked when no sub-provider is chosen, while the other chips
                        // compare ids.
                        item { FilterChip("All", subProvider == null, all) }
                        items(subProviders.size) { subChip(this, it) }
                    }
                }
                // Section chips show for every provider that reaches this branch, NARTO_DRAMA
                // included, below its sub-provider row.
                val sections by viewModel.nartoSections.collectAsState()
                val section by viewModel.selectedNartoSection.collectAsState()
                TabChips(sections, viewModel, section, 3)
            }
        }
    }
}

/** A row of [TabItemLambda] chips of one [kind] over [tabs], [selected] marked. */
@Composable
private fun TabChips(tabs: List<Any>, viewModel: DramaViewModel, selected: Any?, kind: Int) {
    // The choice is wrapped in a state that is remade whenever it changes; as a key on the next
    // line, it forces a new TabItemLambda on every new choice or tab list.
    val selectedState = remember(selected) { mutableStateOf(selected) }
    val chip = remember(tabs, selectedState) { TabItemLambda(tabs, viewModel, selectedState, kind) }
    ChipRow {
        items(tabs.size) { chip.invoke(this, it) }
    }
}

/**
 * The foot of a provider's catalogue: more of it, or a new try, which chooses the provider again
 * with a refresh.
 */
@Composable
fun providerSection(provider: DramaProvider, onMore: () -> Unit, onRetry: (DramaProvider) -> Unit) {
    // Both chips sit centred with 8dp gaps, and neither is ever drawn as selected.
    Row(
        Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
    ) {
        FilterChip("More from ${provider.displayName}", false, onMore)
        // Retry hands back the same provider the foot was built for.
        FilterChip("Retry", false) { onRetry(provider) }
    }
}

/**
 * A provider to choose in Sources (ProviderItem in older code): marked when chosen; a disabled
 * one can't be chosen.
 */
@Composable
fun ProviderOptionCard(
    provider: DramaProvider,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters: clip comes before background and selectable, so both the fill and
    // the touch ripple follow the 2dp corners. padding comes last, so it insets only the content
    // and the whole 52dp box stays tappable. selectable with enabled false ignores taps.
    Box(
        modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(if (selected) Accent else NudgeSurface)
            .selectable(selected = selected, enabled = enabled, onClick = onClick)
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        val context = LocalContext.current
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The icon resource lookup is cached per provider; context is read but is not a key.
            Image(painterResource(remember(provider) { ProviderIcons.res(context, provider) }), "${provider.displayName} icon", Modifier.size(16.dp))
            // One line with an ellipsis keeps long names inside the fixed 52dp card; a disabled
            // provider gets the secondary colour and the chosen one is bold.
            Text(
                provider.displayName,
                color = if (enabled) TextPrimary else TextSecondary,
                fontSize = 12.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** A Narto sub-provider's chip. */
@Composable
fun SubProviderChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Forwards the label, the selected flag and the tap action to FilterChip unchanged.
    FilterChip(label, selected, onClick)
}

/** Provider picker grid cell; disabled providers are never shown as selected. */
internal fun providerOptionItem(
    providers: List<DramaProvider>,
    selectedProvider: DramaProvider?,
    onSelect: (DramaProvider) -> Unit,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val provider = providers[index]
    val enabled = DramaProvider.isSourceProviderEnabled(provider)
    val selected = enabled && selectedProvider == provider
    ProviderOptionCard(provider, selected, enabled, { onSelect(provider) })
}

/** Sub-provider chip row entry. */
internal fun nartoSubProviderItem(
    subProviders: List<NartoSubProvider>,
    vm: DramaViewModel,
    selectedSubProvider: MutableState<NartoSubProvider?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val provider = subProviders[index]
    val selected = selectedSubProvider.value?.id == provider.id
    SubProviderChip(provider.displayLabel, selected, { vm.selectNartoSubProvider(provider) })
}

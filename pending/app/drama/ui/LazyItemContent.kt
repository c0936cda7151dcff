package app.drama.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.drama.DramaViewModel
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.NartoSubProvider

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

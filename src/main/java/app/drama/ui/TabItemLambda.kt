/*
 * Draws the filter chip for one tab of a lazy list, chosen by caseIndex among six tab kinds:
 * ranking topics, two kinds of channels, sub-providers, sections and sub-tabs. Each branch casts
 * the item and the shared selected state to its kind, marks the chip selected when the ids match,
 * and on click asks the view model to switch to that tab.
 */
package app.drama.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.drama.DramaViewModel
import com.tellato.freereels.data.FlareFlowChannel
import com.tellato.freereels.data.KalosTvChannel
import com.tellato.freereels.data.KalosTvSubTab
import com.tellato.freereels.data.NartoSection
import com.tellato.freereels.data.NartoSubProvider
import com.tellato.freereels.data.RankingTopic

class TabItemLambda(
    val items: List<Any>,
    val viewModel: DramaViewModel,
    val selected: MutableState<Any?>,
    val caseIndex: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (caseIndex) {
            0 -> {
                val topic = items[index] as RankingTopic
                // Unlike the other branches, this cast is not nullable, so the ranking case needs
                // a topic already selected; a null or a value of another type throws here.
                val selectedTab = (selected.value as RankingTopic).id == topic.id
                FilterChip(topic.name, selectedTab) { viewModel.selectRankingTopic(topic) }
            }

            1 -> {
                val channel = items[index] as FlareFlowChannel
                val selectedTab = (selected.value as FlareFlowChannel?)?.id == channel.id
                // Channel clicks pass reset and forceRefresh as true whether or not the chip is
                // already selected.
                FilterChip(channel.label, selectedTab) { viewModel.loadFlareFlowChannel(channel, reset = true, forceRefresh = true) }
            }

            2 -> {
                val section = items[index] as NartoSubProvider
                val selectedTab = (selected.value as NartoSubProvider?)?.id == section.id
                FilterChip(section.displayLabel, selectedTab) { viewModel.selectNartoSubProvider(section) }
            }

            // Narto sections: a click selects a sub-section rather than a sub-provider.
            3 -> {
                val section = items[index] as NartoSection
                val selectedTab = (selected.value as NartoSection?)?.id == section.id
                // The click goes through a SectionClickAction object built with the view model and
                // the section instead of an inline lambda.
                FilterChip(section.label, selectedTab, SectionClickAction(viewModel, section, 1))
            }

            4 -> {
                val channel = items[index] as KalosTvChannel
                val selectedTab = (selected.value as KalosTvChannel?)?.id == channel.id
                FilterChip(channel.label, selectedTab) { viewModel.loadKalosTvChannel(channel, reset = true, forceRefresh = true) }
            }

            else -> {
                val sub = items[index] as KalosTvSubTab
                val selectedTab = (selected.value as KalosTvSubTab?)?.id == sub.id
                // Sub-tabs reuse the channel-loading call of case 4, passing only the sub-tab by
                // name.
                FilterChip(sub.label, selectedTab) { viewModel.loadKalosTvChannel(subTab = sub, reset = true, forceRefresh = true) }
            }
        }
    }
}

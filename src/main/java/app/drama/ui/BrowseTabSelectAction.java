/*
 * Zero-argument click action that reloads either the current ranking topic or a given browse tab
 * on the view model. The isRanking flag chosen at construction decides which path runs on every
 * invocation.
 */
package app.drama.ui;

import com.tellato.freereels.data.BrowseTab;
import com.tellato.freereels.data.RankingTopic;

import app.drama.DramaViewModel;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;

public final class BrowseTabSelectAction implements Function0<Unit> {

    public final DramaViewModel viewModel;

    public final boolean isRanking;

    public final BrowseTab tab;

    public final MutableState rankingTopic;

    public BrowseTabSelectAction(boolean z, DramaViewModel dramaViewModel, BrowseTab browseTab, MutableState mutableState) {
        this.isRanking = z;
        this.viewModel = dramaViewModel;
        this.tab = browseTab;
        this.rankingTopic = mutableState;
    }

    @Override
    public final Unit invoke() {
        boolean isRanking = this.isRanking;
        DramaViewModel dramaViewModel = this.viewModel;
        if (isRanking) {
            // The topic is read from the state at click time, not at construction, so later
            // changes to the state are picked up. Both paths pass true as the second argument.
            RankingTopic topic = (RankingTopic) this.rankingTopic.getValue();
            dramaViewModel.loadRankingTopic(topic, true);
        } else {
            BrowseTab tab = this.tab;
            // With isRanking false and no tab, the action does nothing and still returns Unit.
            if (tab != null) {
                dramaViewModel.loadBrowseTab(tab, true);
            }
        }
        return Unit.INSTANCE;
    }
}

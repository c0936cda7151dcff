package app.drama.ui;

import app.drama.DramaViewModel;
import featuredFlowView.FeaturedNavigator;
import function.Function0;
import searchActiveFlow.MutableState;
import searchResultState.SearchResultHost;
import screens.SearchNavigation;
import lang.Unit;

/**
 * Click action that stores the query text and then submits it.
 */
public final class SetValueAndRun implements Function0 {

    public final MutableState state;

    public final String value;

    public final SearchResultHost host;

    public final FeaturedNavigator navigator;

    public final DramaViewModel viewModel;

    public SetValueAndRun(String str, MutableState mutableState, DramaViewModel dramaViewModel, SearchResultHost searchResultHost, FeaturedNavigator featuredNavigator) {
        this.value = str;
        this.state = mutableState;
        this.viewModel = dramaViewModel;
        this.host = searchResultHost;
        this.navigator = featuredNavigator;
    }

    @Override
    public final Object invoke() {
        // The state is written before submitQuery runs, so the state already holds the same string
        // when the query goes out.
        this.state.setValue(this.value);
        SearchNavigation.submitQuery(this.viewModel, this.host, this.navigator, this.value);
        return Unit.INSTANCE;
    }
}

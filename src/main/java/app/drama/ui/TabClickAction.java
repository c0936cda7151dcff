/*
 * Click action for the app's tab and back controls, bound to one NavHostController and one
 * tabIndex at construction. invoke maps the index to a single navigation call and always returns
 * Unit, ignoring the Boolean that popBackStack returns.
 */
package app.drama.ui;

import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * tabIndex picks the action. 0 returns to the home tab, 1 to 4 navigate to tab routes with the same
 * options lambda, and 5 navigates to search with a different options object. 6, 7 and any other
 * value all go back.
 */
public final class TabClickAction implements Function0<Unit> {
    /**
     * Read only in invoke, so the same instance always performs the same action.
     */
    public final int tabIndex;
    public final NavHostController navHost;

    public TabClickAction(NavHostController navHost, int tabIndex) {
        this.tabIndex = tabIndex;
        this.navHost = navHost;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        switch (tabIndex) {
            case 0:
                // name is declared String, so it is passed as is. The tab entries set it to a String
                // through NavEntry's string constructor.
                // Home is the start destination: going back to it pops the other tabs, since
                // restoring its saved state would bring back the tab that was popped.
                this.navHost.popBackStack(HomeTab.home.name, false, false);
                return unit;
            case 1:
                // The Function1 is the options block that navigate applies to this one call. A new
                // NavigateCallback is built on every click.
                this.navHost.navigate(BrowseNavTab.browse.name, (Function1) new NavigateCallback(this.navHost, 0));
                return unit;
            case 2:
                this.navHost.navigate(ForYouTab.forYou.name, (Function1) new NavigateCallback(this.navHost, 0));
                return unit;
            case 3:
                this.navHost.navigate(AppsItem.apps.name, (Function1) new NavigateCallback(this.navHost, 0));
                return unit;
            case 4:
                this.navHost.navigate(VideoLibraryItem.videoLibrary.name, (Function1) new NavigateCallback(this.navHost, 0));
                return unit;
            case 5:
                // Search is the only destination using LazyItemMapper instead of NavigateCallback.
                this.navHost.navigate(SearchItem.search.name, (Function1) new LazyItemMapper(21));
                return unit;
            case 6:
                // Removes just the top entry of the back stack.
                this.navHost.popBackStack();
                return unit;
            case 7:
                this.navHost.popBackStack();
                return unit;
            default:
                this.navHost.popBackStack();
                return unit;
        }
    }
}

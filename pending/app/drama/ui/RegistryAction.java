package app.drama.ui;

/**
 * classId picks the action. 0 to 4 navigate to tab routes with the same options lambda, and 5
 * navigates to search with a different options object. 6, 7 and any other value all call o().
 */
public final class RegistryAction implements j7.a_2 {
    public final int $r8$classId;
    public final f3.B_2 registry;

    public RegistryAction(f3.B_2 registry, int classId) {
        this.$r8$classId = classId;
        this.registry = registry;
    }

    @Override
    public final Object invoke() {
        W6.r_2 unit = W6.r_2.a;
        switch ($r8$classId) {
            case 0:
                // name is declared Object, so it is cast here. The tab entries set it to a String
                // through NavEntry's string constructor.
                this.registry.m((String) HomeTab.home.name, new NavOptionsLambda(this.registry, 0));
                return unit;
            case 1:
                this.registry.m((String) BrowseTab2.browse.name, new NavOptionsLambda(this.registry, 0));
                return unit;
            case 2:
                this.registry.m((String) ForYouTab.forYou.name, new NavOptionsLambda(this.registry, 0));
                return unit;
            case 3:
                this.registry.m((String) AppsItem.apps.name, new NavOptionsLambda(this.registry, 0));
                return unit;
            case 4:
                this.registry.m((String) VideoLibraryItem.videoLibrary.name, new NavOptionsLambda(this.registry, 0));
                return unit;
            case 5:
                // Search is the only destination using LazyItemMapper instead of NavOptionsLambda.
                this.registry.m((String) SearchItem.search.name, new LazyItemMapper(21));
                return unit;
            case 6:
                this.registry.o();
                return unit;
            case 7:
                this.registry.o();
                return unit;
            default:
                this.registry.o();
                return unit;
        }
    }
}

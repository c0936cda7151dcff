package app.drama.ui;

/**
 * Route "search", label "Search". Its icons come from the two factory calls, not from local path
 * data.
 */
public final class SearchItem extends NavEntry {
    public static final SearchItem search = new SearchItem("search", "Search", C5.u0_2.F(), S7.b_2.y());

    public SearchItem(String name, String label, t0.e_2 filled, t0.e_2 outlined) {
        super(name, label, filled, outlined);
    }
}

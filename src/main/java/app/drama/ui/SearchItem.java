/*
 * Defines the search tab entry under the route "search" and the label "Search". It reuses the
 * Material library's filled and outlined Search icons instead of building its own paths.
 */
package app.drama.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class SearchItem extends NavEntry {
    public static final SearchItem search = new SearchItem("search", "Search", SearchKt.getSearch(Icons.Filled.INSTANCE), androidx.compose.material.icons.outlined.SearchKt.getSearch(Icons.Outlined.INSTANCE));

    public SearchItem(String name, String label, ImageVector filled, ImageVector outlined) {
        super(name, label, filled, outlined);
    }
}

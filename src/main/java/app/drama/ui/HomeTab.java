/*
 * Defines the Home navigation entry as one shared instance with route "home".
 */
package app.drama.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.HomeKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class HomeTab extends NavEntry {
    /**
     * Unlike For You, two different vectors are passed: the filled Home icon first and the
     * outlined one second.
     */
    public static final HomeTab home = new HomeTab("home", "Home", HomeKt.getHome(Icons.Filled.INSTANCE), androidx.compose.material.icons.outlined.HomeKt.getHome(Icons.Outlined.INSTANCE));

    public HomeTab(String route, String label, ImageVector selectedIcon, ImageVector unselectedIcon) {
        super(route, label, selectedIcon, unselectedIcon);
    }
}

package app.drama.ui;

import filled.FilledIcons;
import outlined.OutlinedIcons;
import vector.ImageVector;

public final class HomeTab extends NavEntry {
    /**
     * The filled icon fills the selectedIcon slot and the outlined one fills unselectedIcon.
     */
    public static final HomeTab home = new HomeTab("home", "Home", FilledIcons.homeFilled(), OutlinedIcons.homeOutlined());

    public HomeTab(String route, String label, ImageVector selectedIcon, ImageVector unselectedIcon) {
        super(route, label, selectedIcon, unselectedIcon);
    }
}

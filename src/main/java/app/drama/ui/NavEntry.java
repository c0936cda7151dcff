package app.drama.ui;

import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * A bottom-bar tab: its route (name), label, and the icons shown when it is selected (filled) and
 * not (outlined).
 */
public abstract class NavEntry {
    public final String label;
    public final ImageVector outlined;
    public String name;
    public ImageVector filled;

    public NavEntry(String name, String label, ImageVector filled, ImageVector outlined) {
        this.name = name;
        this.label = label;
        this.filled = filled;
        this.outlined = outlined;
    }
}

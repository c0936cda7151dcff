/*
 * Defines the bottom-bar entry for the sources tab. The static initializer builds its filled and
 * outlined vector icons by hand and exposes one shared instance as apps. Each icon is built,
 * stored in its cache field and only then passed to the AppsItem constructor, so apps receives two
 * built icons. Both icons draw the same nine-square grid.
 */
package app.drama.ui;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

public final class AppsItem extends NavEntry {
    /**
     * The only instance. It is created during class initialization, so the first reference to it
     * runs the icon building below.
     */
    public static final AppsItem apps;
    /**
     * The caches are private and assigned only in the static block. They are null when that block
     * runs, so each build branch runs exactly once.
     */
    private static ImageVector filledCache;
    private static ImageVector outlinedCache;

    static {
        // Both icons are built on first use and cached in static fields.
        ImageVector filledIcon = filledCache;
        if (filledIcon == null) {
            // The icon name is the only builder argument that differs between the filled and
            // outlined icons.
            ImageVector.Builder builder = IconShims.iconBuilder("Filled.Apps", 24.0f, 24.0f, 24.0f, 24.0f);
            int fillType = IconShims.DEFAULT_FILL_TYPE;
            SolidColor fill = IconShims.solidBlack();
            PathBuilder path = new PathBuilder();
            // Each subpath traces one 4-unit square and closes it. For this one: start at (4,8),
            // go right 4 to (8,8), up to (8,4), left to (4,4), then down 4 back to (4,8). The nine
            // squares start at x and y values of 4, 10 and 16, leaving 2-unit gaps within the
            // 24-unit viewport.
            path.moveTo(4.0f, 8.0f);
            path.horizontalLineToRelative(4.0f);
            path.lineTo(8.0f, 4.0f);
            path.lineTo(4.0f, 4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            // The squares are not drawn in grid order. This one is the bottom-middle cell, from
            // (10,16) to (14,20).
            path.moveTo(10.0f, 20.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(4.0f, 20.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.lineTo(4.0f, 16.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(4.0f, 14.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.lineTo(4.0f, 10.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(10.0f, 14.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            // This square is traced in the other direction, down first from (16,4) and then right.
            // It still covers the top-right cell from 16 to 20 on x and 4 to 8 on y.
            path.moveTo(16.0f, 4.0f);
            path.verticalLineToRelative(4.0f);
            path.horizontalLineToRelative(4.0f);
            path.lineTo(20.0f, 4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.close();
            path.moveTo(10.0f, 8.0f);
            path.horizontalLineToRelative(4.0f);
            path.lineTo(14.0f, 4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(16.0f, 14.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(16.0f, 20.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            // The collected nodes are added to the builder as one path with a solid black fill.
            // build then produces the ImageVector that is cached and passed to the constructor.
            IconShims.addPath(builder, path.getNodes(), fill);
            filledIcon = builder.build();
            filledCache = filledIcon;
        }
        ImageVector outlinedIcon = outlinedCache;
        if (outlinedIcon == null) {
            ImageVector.Builder builder = IconShims.iconBuilder("Outlined.Apps", 24.0f, 24.0f, 24.0f, 24.0f);
            int fillType = IconShims.DEFAULT_FILL_TYPE;
            SolidColor fill = IconShims.solidBlack();
            PathBuilder path = new PathBuilder();
            // The outlined builder receives exactly the same path commands as the filled one. The
            // two icons differ only in their names, so the selected and unselected tab states draw
            // the same shape.
            path.moveTo(4.0f, 8.0f);
            path.horizontalLineToRelative(4.0f);
            path.lineTo(8.0f, 4.0f);
            path.lineTo(4.0f, 4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(10.0f, 20.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(4.0f, 20.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.lineTo(4.0f, 16.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(4.0f, 14.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.lineTo(4.0f, 10.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(10.0f, 14.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(16.0f, 4.0f);
            path.verticalLineToRelative(4.0f);
            path.horizontalLineToRelative(4.0f);
            path.lineTo(20.0f, 4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.close();
            path.moveTo(10.0f, 8.0f);
            path.horizontalLineToRelative(4.0f);
            path.lineTo(14.0f, 4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(16.0f, 14.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            path.moveTo(16.0f, 20.0f);
            path.horizontalLineToRelative(4.0f);
            path.verticalLineToRelative(-4.0f);
            path.horizontalLineToRelative(-4.0f);
            path.verticalLineToRelative(4.0f);
            path.close();
            IconShims.addPath(builder, path.getNodes(), fill);
            outlinedIcon = builder.build();
            outlinedCache = outlinedIcon;
        }
        // "providers" must match the route TabClickAction navigates to in case 3.
        apps = new AppsItem("providers", "Sources", filledIcon, outlinedIcon);
    }

    public AppsItem(String name, String label, ImageVector filled, ImageVector outlined) {
        super(name, label, filled, outlined);
    }
}

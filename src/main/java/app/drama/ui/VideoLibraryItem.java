/*
 * Defines the bottom-bar entry for the personal list tab. The static initializer builds a filled
 * and an outlined video-library icon by hand and publishes the shared instance as videoLibrary.
 * Both icons are stored in their cache fields before the instance is constructed from them. The
 * two icons share their first two subpaths and differ in the inner rectangle and the play
 * triangle.
 */
package app.drama.ui;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

public final class VideoLibraryItem extends NavEntry {
    public static final VideoLibraryItem videoLibrary;
    private static ImageVector filledCache;
    private static ImageVector outlinedCache;

    static {
        // Both icons are built on first use and cached in static fields.
        ImageVector filledIcon = filledCache;
        if (filledIcon == null) {
            ImageVector.Builder builder = IconShims.iconBuilder("Filled.VideoLibrary", 24.0f, 24.0f, 24.0f, 24.0f);
            int fillType = IconShims.DEFAULT_FILL_TYPE;
            SolidColor fill = IconShims.solidBlack();
            PathBuilder path = new PathBuilder();
            // The first subpath is the L-shaped back card. It runs from (4,6) left to (2,6), down
            // 14 to (2,20), curves to (4,22) to round the corner with radius 2, goes right to
            // (18,22), up to (18,20), back to (4,20) and up to (4,6).
            path.moveTo(4.0f, 6.0f);
            path.lineTo(2.0f, 6.0f);
            path.verticalLineToRelative(14.0f);
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            path.horizontalLineToRelative(14.0f);
            path.verticalLineToRelative(-2.0f);
            path.lineTo(4.0f, 20.0f);
            path.lineTo(4.0f, 6.0f);
            path.close();
            // The front card is a rectangle from (6,2) to (22,18). Each of its four corners is
            // rounded by a relative curve spanning 2 units.
            path.moveTo(20.0f, 2.0f);
            path.lineTo(8.0f, 2.0f);
            path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
            path.verticalLineToRelative(12.0f);
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            path.horizontalLineToRelative(12.0f);
            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
            path.lineTo(22.0f, 4.0f);
            path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
            path.close();
            // The play triangle runs from (12,14.5) up 9 to (12,5.5), then to (18,10), and back
            // down to (12,14.5).
            path.moveTo(12.0f, 14.5f);
            path.verticalLineToRelative(-9.0f);
            path.lineToRelative(6.0f, 4.5f);
            path.lineToRelative(-6.0f, 4.5f);
            path.close();
            IconShims.addPath(builder, path.getNodes(), fill);
            filledIcon = builder.build();
            filledCache = filledIcon;
        }
        ImageVector outlinedIcon = outlinedCache;
        if (outlinedIcon == null) {
            ImageVector.Builder builder = IconShims.iconBuilder("Outlined.VideoLibrary", 24.0f, 24.0f, 24.0f, 24.0f);
            int fillType = IconShims.DEFAULT_FILL_TYPE;
            SolidColor fill = IconShims.solidBlack();
            PathBuilder path = new PathBuilder();
            path.moveTo(4.0f, 6.0f);
            path.lineTo(2.0f, 6.0f);
            path.verticalLineToRelative(14.0f);
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            path.horizontalLineToRelative(14.0f);
            path.verticalLineToRelative(-2.0f);
            path.lineTo(4.0f, 20.0f);
            path.lineTo(4.0f, 6.0f);
            path.close();
            path.moveTo(20.0f, 2.0f);
            path.lineTo(8.0f, 2.0f);
            path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
            path.verticalLineToRelative(12.0f);
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            path.horizontalLineToRelative(12.0f);
            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
            path.lineTo(22.0f, 4.0f);
            path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
            path.close();
            // The outlined icon adds an inner rectangle from (8,4) to (20,16), which leaves a
            // 2-unit border inside the front card.
            path.moveTo(20.0f, 16.0f);
            path.lineTo(8.0f, 16.0f);
            path.lineTo(8.0f, 4.0f);
            path.horizontalLineToRelative(12.0f);
            path.verticalLineToRelative(12.0f);
            path.close();
            // Here the triangle starts at the top point (12,5.5), runs down to (12,14.5) and then
            // goes to (18,10). This is the reverse order of the filled icon's triangle.
            path.moveTo(12.0f, 5.5f);
            path.verticalLineToRelative(9.0f);
            path.lineToRelative(6.0f, -4.5f);
            path.close();
            IconShims.addPath(builder, path.getNodes(), fill);
            outlinedIcon = builder.build();
            outlinedCache = outlinedIcon;
        }
        // "mylist" must match the route TabClickAction navigates to in case 4.
        videoLibrary = new VideoLibraryItem("mylist", "List", filledIcon, outlinedIcon);
    }

    public VideoLibraryItem(String name, String label, ImageVector filled, ImageVector outlined) {
        super(name, label, filled, outlined);
    }
}

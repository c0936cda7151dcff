/*
 * Builds the Browse navigation entry with a filled and an outlined icon, drawn as vector paths in
 * the static initializer and cached in static fields. NavEntry receives the route, the label and
 * then the two icons. The class exposes a single shared instance, browse.
 */
package app.drama.ui;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

/**
 * The single instance is built in the static initializer after both icons exist, so neither icon
 * is null when passed in.
 */
public final class BrowseNavTab extends NavEntry {
    public static final BrowseNavTab browse;
    private static ImageVector filledCache;
    private static ImageVector outlinedCache;

    static {
        // the filled and outlined "Explore" icons are built on first use and cached
        ImageVector filled = filledCache;
        // The filled icon is read from a shared static field. Only while that field is still null
        // is the icon drawn and written back, so later loads reuse it.
        if (filled == null) {
            ImageVector.Builder builder = IconShims.iconBuilder("Filled.Explore", 24.0F, 24.0F, 24.0F, 24.0F);
            int fillType = IconShims.DEFAULT_FILL_TYPE;
            SolidColor fill = IconShims.solidBlack();
            PathBuilder path = new PathBuilder();
            // All coordinates are in the 24 by 24 viewport set on the builder.
            path.moveTo(12.0F, 10.9F);
            // The first subpath is the centre dot, radius 1.1 about 12,12. The path goes top,
            // left, bottom, right, with each reflective curve mirroring the previous control
            // point.
            path.curveToRelative(-0.61F, 0.0F, -1.1F, 0.49F, -1.1F, 1.1F);
            path.reflectiveCurveToRelative(0.49F, 1.1F, 1.1F, 1.1F);
            path.curveToRelative(0.61F, 0.0F, 1.1F, -0.49F, 1.1F, -1.1F);
            path.reflectiveCurveToRelative(-0.49F, -1.1F, -1.1F, -1.1F);
            path.close();
            // This subpath is the outer circle of radius 10, centred on 12,12.
            path.moveTo(12.0F, 2.0F);
            path.curveTo(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
            // Each reflective curve gives only its second control point and end, walking 2,12 to
            // 12,22 to 22,12 and back to 12,2.
            path.reflectiveCurveToRelative(4.48F, 10.0F, 10.0F, 10.0F);
            path.reflectiveCurveToRelative(10.0F, -4.48F, 10.0F, -10.0F);
            path.reflectiveCurveTo(17.52F, 2.0F, 12.0F, 2.0F);
            path.close();
            // This subpath is a closed four-point shape spanning from 6,18 to 18,6.
            path.moveTo(14.19F, 14.19F);
            path.lineTo(6.0F, 18.0F);
            // The shape's points are 14.19,14.19, then 6,18, 9.81,9.81 and 18,6. The last relative
            // line returns to 14.19,14.19.
            path.lineToRelative(3.81F, -8.19F);
            path.lineTo(18.0F, 6.0F);
            path.lineToRelative(-3.81F, 8.19F);
            path.close();
            IconShims.addPath(builder, path.getNodes(), fill);
            filled = builder.build();
            filledCache = filled;
        }
        ImageVector outlined = outlinedCache;
        // The outlined icon follows the same rule and is cached in outlinedCache.
        if (outlined == null) {
            // Same builder arguments as the filled icon; only the name differs.
            ImageVector.Builder builder = IconShims.iconBuilder("Outlined.Explore", 24.0F, 24.0F, 24.0F, 24.0F);
            int fillType = IconShims.DEFAULT_FILL_TYPE;
            SolidColor fill = IconShims.solidBlack();
            PathBuilder path = new PathBuilder();
            // The same outer circle as the filled icon, drawn with the same points.
            path.moveTo(12.0F, 2.0F);
            path.curveTo(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
            path.reflectiveCurveToRelative(4.48F, 10.0F, 10.0F, 10.0F);
            path.reflectiveCurveToRelative(10.0F, -4.48F, 10.0F, -10.0F);
            path.reflectiveCurveTo(17.52F, 2.0F, 12.0F, 2.0F);
            path.close();
            // This is an inner circle of radius 8 at the same centre, drawn after the outer one.
            path.moveTo(12.0F, 20.0F);
            path.curveToRelative(-4.41F, 0.0F, -8.0F, -3.59F, -8.0F, -8.0F);
            path.reflectiveCurveToRelative(3.59F, -8.0F, 8.0F, -8.0F);
            path.reflectiveCurveToRelative(8.0F, 3.59F, 8.0F, 8.0F);
            path.reflectiveCurveToRelative(-3.59F, 8.0F, -8.0F, 8.0F);
            path.close();
            // The outlined shape runs from 6.5,17.5 to 14.01,14.01, then 17.5,6.5 and 9.99,9.99
            // back to its start.
            path.moveTo(6.5F, 17.5F);
            path.lineToRelative(7.51F, -3.49F);
            path.lineTo(17.5F, 6.5F);
            path.lineTo(9.99F, 9.99F);
            path.lineTo(6.5F, 17.5F);
            path.close();
            // The centre dot again, radius 1.1 about 12,12. It is traced top, right, bottom, left,
            // the other way round from the filled icon's dot.
            path.moveTo(12.0F, 10.9F);
            path.curveToRelative(0.61F, 0.0F, 1.1F, 0.49F, 1.1F, 1.1F);
            path.reflectiveCurveToRelative(-0.49F, 1.1F, -1.1F, 1.1F);
            path.reflectiveCurveToRelative(-1.1F, -0.49F, -1.1F, -1.1F);
            path.reflectiveCurveToRelative(0.49F, -1.1F, 1.1F, -1.1F);
            path.close();
            IconShims.addPath(builder, path.getNodes(), fill);
            outlined = builder.build();
            outlinedCache = outlined;
        }
        // Filled goes in the third argument and outlined in the fourth; swapping them swaps the
        // two icons.
        browse = new BrowseNavTab("browse", "Browse", filled, outlined);
    }

    public BrowseNavTab(String str, String str2, ImageVector imageVector, ImageVector imageVector2) {
        super(str, str2, imageVector, imageVector2);
    }
}

/*
 * Supplies Jetpack Compose content for a player screen's icons, drag handles and short text labels
 * through one Function2 class. Each public constant wraps an index, and invoke switches on that
 * index to emit exactly one element through ComposeShims. Compose passes the Composer and an int
 * of changed bits, and every branch first tests whether the call may be skipped before drawing
 * anything. Five vectors are built from raw path data on their first drawn use and are then held
 * in static fields shared by all instances. The rest come ready-made from ComposeShims getters.
 * The settings branch sits in a private method that invoke delegates to.
 */
package app.drama.ui;

import java.util.ArrayList;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable content lambdas for icons and short labels; the constructor index selects which one is drawn.
 */
public final class PlayerIcons implements Function2 {
    /**
     * The number passed to each constant is the case label invoke will take, so renumbering a
     * constant changes what it draws. REPLAY_10 uses 26, which has no case of its own and reaches
     * the default branch. Several constants draw identical output, for example BACK and
     * BACK_NAVIGATION, or DIVIDER, DIVIDER_DEFAULT and DIVIDER_THIN.
     */
    public static final PlayerIcons REMOVE = new PlayerIcons(0);
    public static final PlayerIcons SHARE = new PlayerIcons(1);
    public static final PlayerIcons SHARE_ICON_ONLY = new PlayerIcons(2);
    public static final PlayerIcons BACK = new PlayerIcons(3);
    public static final PlayerIcons BACK_ICON_ONLY = new PlayerIcons(4);
    public static final PlayerIcons SEARCH = new PlayerIcons(5);
    public static final PlayerIcons REMOVE_ALL_DOWNLOADS = new PlayerIcons(6);
    public static final PlayerIcons DIVIDER = new PlayerIcons(7);
    public static final PlayerIcons REMOVE_EPISODE = new PlayerIcons(8);
    public static final PlayerIcons REMOVE_DOWNLOAD = new PlayerIcons(9);
    public static final PlayerIcons SEARCH_ICON_ONLY = new PlayerIcons(10);
    public static final PlayerIcons CLEAR = new PlayerIcons(11);
    public static final PlayerIcons DIVIDER_FADED = new PlayerIcons(12);
    public static final PlayerIcons BACK_ARROW = new PlayerIcons(13);
    public static final PlayerIcons SEARCH_FIELD_PLACEHOLDER = new PlayerIcons(14);
    public static final PlayerIcons SEARCH_ICON_ONLY_ALT = new PlayerIcons(15);
    public static final PlayerIcons CLEAR_ICON_ONLY = new PlayerIcons(16);
    public static final PlayerIcons DIVIDER_DEFAULT = new PlayerIcons(17);
    public static final PlayerIcons FORWARD_10 = new PlayerIcons(18);
    public static final PlayerIcons DIVIDER_THIN = new PlayerIcons(19);
    public static final PlayerIcons OFF_LABEL = new PlayerIcons(20);
    public static final PlayerIcons ENGLISH_LABEL = new PlayerIcons(21);
    public static final PlayerIcons BACK_NAVIGATION = new PlayerIcons(22);
    public static final PlayerIcons PICTURE_IN_PICTURE = new PlayerIcons(23);
    public static final PlayerIcons EPISODES_LIST = new PlayerIcons(24);
    public static final PlayerIcons SETTINGS = new PlayerIcons(25);
    public static final PlayerIcons REPLAY_10 = new PlayerIcons(26);
    /**
     * Each cache field is static, so one built vector serves every PlayerIcons instance. Each
     * field starts null and is assigned once, on the first call that is not skipped. A skipped
     * call builds nothing, so a cache can stay null until some later call reaches the drawing
     * path.
     */
    private static ImageVector settingsCache;
    private static ImageVector forward10Cache;
    private static ImageVector pictureInPictureCache;
    private static ImageVector listCache;
    private static ImageVector replay10Cache;
    /**
     * The index is read only by the switch in invoke. Because the field is final, an instance
     * always draws the same element.
     */
    public final int index;

    /**
     * Any int is accepted here. A value outside 0 to 25, whether 26, negative or larger, falls
     * through to the default branch and draws the rewind icon.
     */
    public PlayerIcons(int i) {
        this.index = i;
    }

    /**
     * This draws the settings icon for index 25. It is kept apart from invoke but follows the same
     * skip test and build-once cache. It always returns Unit.INSTANCE, the same value the other
     * branches return.
     */
    private final Object renderSettingsIcon(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // This unboxes the same obj2 that invoke has already read, so a non-Number value fails
        // here as well.
        int changed = ((Number) obj2).intValue();
        // The empty Modifier.Companion serves as the base that sizeDp extends when the icon is
        // drawn.
        Modifier modifier = Modifier.Companion;
        // Skip drawing when nothing changed and the composer allows skipping
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ImageVector icon = settingsCache;
            // The vector is built on first use and kept in a static field, so later calls reuse
            // it. The field is written only after builder.build() returns, so it never holds a partly
            // built icon.
            if (icon == null) {
                // The path coordinates that follow stay roughly between 2.5 and 21.5 on both axes,
                // inside the four 24.0f values given to the builder.
                ImageVector.Builder builder = IconShims.iconBuilder("Filled.Settings", 24.0f, 24.0f, 24.0f, 24.0f);
                int i = IconShims.DEFAULT_FILL_TYPE;
                // The fill is black only inside the vector itself. The colour shown on screen
                // comes from the tint passed to playerIcon further down.
                SolidColor fill = IconShims.solidBlack();
                PathBuilder path = new PathBuilder();
                // The outer outline is one closed subpath. It begins at (19.14, 12.94), and the
                // lineTo just before close() returns explicitly to that same point. The first
                // relative curve, for example, ends at (19.14 + 0.06, 12.94 − 0.94) = (19.2,
                // 12.0).
                path.moveTo(19.14f, 12.94f);
                path.curveToRelative(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f);
                path.curveToRelative(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f);
                path.lineToRelative(2.03f, -1.58f);
                path.curveToRelative(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f);
                path.lineToRelative(-1.92f, -3.32f);
                path.curveToRelative(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f);
                path.lineToRelative(-2.39f, 0.96f);
                path.curveToRelative(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f);
                path.lineTo(14.4f, 2.81f);
                path.curveToRelative(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f);
                path.horizontalLineToRelative(-3.84f);
                path.curveToRelative(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f);
                path.lineTo(9.25f, 5.35f);
                path.curveTo(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f);
                path.lineTo(5.24f, 5.33f);
                path.curveToRelative(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f);
                path.lineTo(2.74f, 8.87f);
                path.curveTo(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f);
                path.lineToRelative(2.03f, 1.58f);
                path.curveTo(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f);
                path.reflectiveCurveToRelative(0.02f, 0.64f, 0.07f, 0.94f);
                path.lineToRelative(-2.03f, 1.58f);
                path.curveToRelative(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f);
                path.lineToRelative(1.92f, 3.32f);
                path.curveToRelative(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f);
                path.lineToRelative(2.39f, -0.96f);
                path.curveToRelative(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f);
                path.lineToRelative(0.36f, 2.54f);
                path.curveToRelative(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f);
                path.horizontalLineToRelative(3.84f);
                path.curveToRelative(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f);
                path.lineToRelative(0.36f, -2.54f);
                path.curveToRelative(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f);
                path.lineToRelative(2.39f, 0.96f);
                path.curveToRelative(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f);
                path.lineToRelative(1.92f, -3.32f);
                path.curveToRelative(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f);
                path.lineTo(19.14f, 12.94f);
                path.close();
                // Tracing the relative endpoints from (12, 15.6) gives (8.4, 12.0), then (12.0,
                // 8.4), then (15.6, 12.0), and the absolute reflective curve returns to (12,
                // 15.6). The result is a second closed loop of radius 3.6 around (12, 12) inside
                // the outline.
                path.moveTo(12.0f, 15.6f);
                path.curveToRelative(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f);
                path.reflectiveCurveToRelative(1.62f, -3.6f, 3.6f, -3.6f);
                path.reflectiveCurveToRelative(3.6f, 1.62f, 3.6f, 3.6f);
                path.reflectiveCurveTo(13.98f, 15.6f, 12.0f, 15.6f);
                path.close();
                // Both subpaths go into the builder as one path with one fill, because they share
                // a single PathBuilder.
                IconShims.addPath(builder, path.getNodes(), fill);
                ImageVector built = builder.build();
                settingsCache = built;
                icon = built;
            }
            long tint = PlayerColors.WHITE;
            // The icon is drawn at 16 dp with a white tint. The literal 3504, 0 pair matches the
            // one passed in the other sizeDp-based calls with a content description.
            ComposeShims.playerIcon(icon, "Settings", ComposeShims.sizeDp(modifier, 16), tint, composer, 3504, 0);
        }
        // Unit is returned on both the skip path and the draw path, so callers always get the same
        // result.
        return Unit.INSTANCE;
    }

    /**
     * obj2 is unboxed before the switch, so it must be a non-null Number in every case. obj is
     * cast to Composer inside each branch, so each case assumes the same argument types.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The changed bits are read once, before the switch, and shared by every branch's skip
        // test.
        int changed = ((Number) obj2).intValue();
        Modifier modifier = Modifier.Companion;
        Unit unit = Unit.INSTANCE;
        // The cases run 0 to 25, and default handles everything else. An unknown index therefore
        // still draws an icon rather than throwing.
        switch (this.index) {
            case 0:
                Composer removeComposer = (Composer) obj;
                // The skip test needs both conditions. For changed = 6, 6 & 3 = 2, so the branch
                // skips only if the composer also reports skipping. For changed = 0 or 1, the low
                // bits are not 2, so the icon is drawn.
                if ((changed & 3) == 2 && removeComposer.getSkipping()) {
                    removeComposer.skipToGroupEnd();
                } else {
                    // The close icon appears in three cases: here as "Remove" in ACCENT at 14 dp,
                    // and in cases 11 and 16 as "Clear" in MUTED.
                    ImageVector icon = ComposeShims.iconClose();
                    long tint = PlayerColors.ACCENT;
                    ComposeShims.playerIcon(icon, "Remove", ComposeShims.sizeDp(modifier, 14), tint, removeComposer, 432, 0);
                }
                return unit;
            case 1:
                Composer shareComposer = (Composer) obj;
                if ((changed & 3) == 2 && shareComposer.getSkipping()) {
                    shareComposer.skipToGroupEnd();
                } else {
                    // Cases 1 and 2 both draw the share icon in white. Case 1 sets a 15 dp size,
                    // while case 2 passes null for the size argument.
                    ImageVector icon = ComposeShims.iconShare();
                    long tint = PlayerColors.WHITE;
                    ComposeShims.playerIcon(icon, "Share", ComposeShims.sizeDp(modifier, 15), tint, shareComposer, 3504, 0);
                }
                return unit;
            case 2:
                Composer shareIconComposer = (Composer) obj;
                if ((changed & 3) == 2 && shareIconComposer.getSkipping()) {
                    shareIconComposer.skipToGroupEnd();
                } else {
                    // In every playerIcon call, a null third argument comes with 4 as the last
                    // argument, and a sizeDp value comes with 0. Keep that pairing if you change
                    // either one.
                    ComposeShims.playerIcon(ComposeShims.iconShare(), "Share", null, PlayerColors.WHITE, shareIconComposer, 3120, 4);
                }
                return unit;
            case 3:
                Composer backComposer = (Composer) obj;
                if ((changed & 3) == 2 && backComposer.getSkipping()) {
                    backComposer.skipToGroupEnd();
                } else {
                    ImageVector icon = ComposeShims.iconBack();
                    long tint = PlayerColors.WHITE;
                    // This call is identical to the one in case 22.
                    ComposeShims.playerIcon(icon, "Back", ComposeShims.sizeDp(modifier, 16), tint, backComposer, 3504, 0);
                }
                return unit;
            case 4:
                Composer backIconComposer = (Composer) obj;
                if ((changed & 3) == 2 && backIconComposer.getSkipping()) {
                    backIconComposer.skipToGroupEnd();
                } else {
                    // This call is identical to the one in case 13, the PRIMARY-tinted back arrow
                    // with no size set.
                    ComposeShims.playerIcon(ComposeShims.iconBack(), "Back", null, PlayerColors.PRIMARY, backIconComposer, 3120, 4);
                }
                return unit;
            case 5:
                Composer searchComposer = (Composer) obj;
                if ((changed & 3) == 2 && searchComposer.getSkipping()) {
                    searchComposer.skipToGroupEnd();
                } else {
                    ImageVector icon = ComposeShims.iconSearch();
                    long tint = PlayerColors.PRIMARY;
                    // At 24 dp this is the largest size among the getter-based icons. Only the
                    // forward and rewind icons, at 32 dp, are larger.
                    ComposeShims.playerIcon(icon, "Search", ComposeShims.sizeDp(modifier, 24), tint, searchComposer, 432, 0);
                }
                return unit;
            case 6:
                Composer removeAllComposer = (Composer) obj;
                if ((changed & 3) == 2 && removeAllComposer.getSkipping()) {
                    removeAllComposer.skipToGroupEnd();
                } else {
                    // Cases 6, 8 and 9 all draw this same icon with the PlayerColors.ACCENT tint, and differ
                    // only in label and the third argument.
                    ImageVector icon = ComposeShims.iconDelete();
                    long tint = PlayerColors.ACCENT;
                    ComposeShims.playerIcon(icon, "Remove all downloads", ComposeShims.sizeDp(modifier, 16), tint, removeAllComposer, 432, 0);
                }
                return unit;
            case 7:
                Composer dividerComposer = (Composer) obj;
                if ((changed & 3) == 2 && dividerComposer.getSkipping()) {
                    dividerComposer.skipToGroupEnd();
                } else {
                    // Cases 7, 17 and 19 make this identical call. Case 12 differs only in its
                    // colour argument, which is built from PlayerColors.MUTED with 0.4f, and in the integer
                    // 196608 instead of 221184.
                    ComposeShims.dragHandle(null, 0.0f, 0.0f, null, PlayerColors.DARK_GRAY, dividerComposer, 221184, 15);
                }
                return unit;
            case 8:
                Composer removeEpisodeComposer = (Composer) obj;
                if ((changed & 3) == 2 && removeEpisodeComposer.getSkipping()) {
                    removeEpisodeComposer.skipToGroupEnd();
                } else {
                    // Unlike cases 6 and 9, this delete icon passes null for the size and uses 48,
                    // 4 as its trailing integers.
                    ComposeShims.playerIcon(ComposeShims.iconDelete(), "Remove episode", null, PlayerColors.ACCENT, removeEpisodeComposer, 48, 4);
                }
                return unit;
            case 9:
                Composer removeDownloadComposer = (Composer) obj;
                if ((changed & 3) == 2 && removeDownloadComposer.getSkipping()) {
                    removeDownloadComposer.skipToGroupEnd();
                } else {
                    ImageVector icon = ComposeShims.iconDelete();
                    long tint = PlayerColors.ACCENT;
                    ComposeShims.playerIcon(icon, "Remove", ComposeShims.sizeDp(modifier, 16), tint, removeDownloadComposer, 432, 0);
                }
                return unit;
            case 10:
                Composer searchIconComposer = (Composer) obj;
                if ((changed & 3) == 2 && searchIconComposer.getSkipping()) {
                    searchIconComposer.skipToGroupEnd();
                } else {
                    // The content description here is null, as it also is in case 15. These two
                    // calls differ only in 48 versus 3120.
                    ComposeShims.playerIcon(ComposeShims.iconSearch(), null, null, PlayerColors.MUTED, searchIconComposer, 48, 4);
                }
                return unit;
            case 11:
                Composer clearComposer = (Composer) obj;
                if ((changed & 3) == 2 && clearComposer.getSkipping()) {
                    clearComposer.skipToGroupEnd();
                } else {
                    // Case 16 repeats this call except that it passes 3120 instead of 48.
                    ComposeShims.playerIcon(ComposeShims.iconClose(), "Clear", null, PlayerColors.MUTED, clearComposer, 48, 4);
                }
                return unit;
            case 12:
                Composer fadedDividerComposer = (Composer) obj;
                if ((changed & 3) == 2 && fadedDividerComposer.getSkipping()) {
                    fadedDividerComposer.skipToGroupEnd();
                } else {
                    // The faded colour is derived again on every call that is not skipped; it is
                    // not cached.
                    ComposeShims.dragHandle(null, 0.0f, 0.0f, null, ComposeShims.colorWithAlpha(PlayerColors.MUTED, 0.4f), fadedDividerComposer, 196608, 15);
                }
                return unit;
            case 13:
                Composer backArrowComposer = (Composer) obj;
                if ((changed & 3) == 2 && backArrowComposer.getSkipping()) {
                    backArrowComposer.skipToGroupEnd();
                } else {
                    ComposeShims.playerIcon(ComposeShims.iconBack(), "Back", null, PlayerColors.PRIMARY, backArrowComposer, 3120, 4);
                }
                return unit;
            case 14:
                Composer placeholderComposer = (Composer) obj;
                if ((changed & 3) == 2 && placeholderComposer.getSkipping()) {
                    placeholderComposer.skipToGroupEnd();
                } else {
                    // The placeholder ends with a single ellipsis character, not three dots. The
                    // two label cases below keep the default colour where this one passes PlayerColors.MUTED.
                    ComposeShims.playerLabel("Titles, genres, moods…", PlayerColors.MUTED, placeholderComposer, 0);
                }
                return unit;
            case 15:
                Composer searchIconAltComposer = (Composer) obj;
                if ((changed & 3) == 2 && searchIconAltComposer.getSkipping()) {
                    searchIconAltComposer.skipToGroupEnd();
                } else {
                    ComposeShims.playerIcon(ComposeShims.iconSearch(), null, null, PlayerColors.MUTED, searchIconAltComposer, 3120, 4);
                }
                return unit;
            case 16:
                Composer clearIconComposer = (Composer) obj;
                if ((changed & 3) == 2 && clearIconComposer.getSkipping()) {
                    clearIconComposer.skipToGroupEnd();
                } else {
                    ComposeShims.playerIcon(ComposeShims.iconClose(), "Clear", null, PlayerColors.MUTED, clearIconComposer, 3120, 4);
                }
                return unit;
            case 17:
                Composer defaultDividerComposer = (Composer) obj;
                if ((changed & 3) == 2 && defaultDividerComposer.getSkipping()) {
                    defaultDividerComposer.skipToGroupEnd();
                } else {
                    // This call is the same as in cases 7 and 19.
                    ComposeShims.dragHandle(null, 0.0f, 0.0f, null, PlayerColors.DARK_GRAY, defaultDividerComposer, 221184, 15);
                }
                return unit;
            case 18:
                Composer forwardComposer = (Composer) obj;
                if ((changed & 3) == 2 && forwardComposer.getSkipping()) {
                    forwardComposer.skipToGroupEnd();
                } else {
                    // The forward icon is cached in forward10Cache and is made of three filled shapes
                    // added in order, all with the same fill colour.
                    ImageVector icon = forward10Cache;
                    // The null check and the assignment at the end of this block follow the same
                    // build-once order as the settings icon.
                    if (icon == null) {
                        ImageVector.Builder builder = IconShims.iconBuilder("Filled.Forward10", 24.0f, 24.0f, 24.0f, 24.0f);
                        int i = IconShims.DEFAULT_FILL_TYPE;
                        // All three shapes below use a SolidColor made from PlayerColors.BLACK
                        // through ComposeShims.solidColor. The other cached icons use
                        // IconShims.solidBlack() instead.
                        long fillColor = PlayerColors.BLACK;
                        SolidColor fill = ComposeShims.solidColor(fillColor);
                        PathBuilder path = new PathBuilder();
                        // Trace of the first shape: from (18, 13), a curve to (12, 19),
                        // reflections to (6, 13) and then (12, 7), up to (12, 11), out to the tip
                        // (17, 6), back to (12, 1), down to (12, 5), curves through (4, 13) and
                        // (12, 21) to (20, 13), and a horizontal line back to (18, 13).
                        path.moveTo(18.0f, 13.0f);
                        path.curveToRelative(0.0f, 3.31f, -2.69f, 6.0f, -6.0f, 6.0f);
                        path.reflectiveCurveToRelative(-6.0f, -2.69f, -6.0f, -6.0f);
                        path.reflectiveCurveToRelative(2.69f, -6.0f, 6.0f, -6.0f);
                        path.verticalLineToRelative(4.0f);
                        path.lineToRelative(5.0f, -5.0f);
                        path.lineToRelative(-5.0f, -5.0f);
                        path.verticalLineToRelative(4.0f);
                        path.curveToRelative(-4.42f, 0.0f, -8.0f, 3.58f, -8.0f, 8.0f);
                        path.curveToRelative(0.0f, 4.42f, 3.58f, 8.0f, 8.0f, 8.0f);
                        path.reflectiveCurveToRelative(8.0f, -3.58f, 8.0f, -8.0f);
                        path.horizontalLineTo(18.0f);
                        path.close();
                        IconShims.addPath(builder, path.getNodes(), fill);
                        SolidColor fill2 = ComposeShims.solidColor(fillColor);
                        // This shape is given as a ready list of eight nodes rather than through
                        // PathBuilder. The list goes in the same slot where the other shapes pass
                        // path.getNodes(). The capacity of 32 only presizes the list; it does not limit the
                        // node count.
                        ArrayList nodes = new ArrayList<>(32);
                        // Tracing the relative moves from (10.86, 15.94) gives (10.86, 11.67),
                        // (10.77, 11.67), (9.0, 12.30), (9.0, 12.99), (10.01, 12.68) and (10.01,
                        // 15.94). Close then joins the last point back to the start.
                        nodes.add(new PathNode.MoveTo(10.86f, 15.94f));
                        nodes.add(new PathNode.RelativeLineTo(0.0f, -4.27f));
                        nodes.add(new PathNode.RelativeLineTo(-0.09f, 0.0f));
                        nodes.add(new PathNode.RelativeLineTo(-1.77f, 0.63f));
                        nodes.add(new PathNode.RelativeLineTo(0.0f, 0.69f));
                        nodes.add(new PathNode.RelativeLineTo(1.01f, -0.31f));
                        nodes.add(new PathNode.RelativeLineTo(0.0f, 3.26f));
                        nodes.add(PathNode.Close.INSTANCE);
                        IconShims.addPath(builder, nodes, fill2);
                        SolidColor fill3 = ComposeShims.solidColor(fillColor);
                        PathBuilder path2 = new PathBuilder();
                        // This path has two closed subpaths. The first runs from (12.25, 13.44)
                        // through (13.69, 16.0), (15.13, 14.18) and (13.69, 11.62) back to its
                        // start. The second, starting at (14.29, 13.32), spans x 13.10 to 14.29
                        // and lies wholly inside the first.
                        path2.moveTo(12.25f, 13.44f);
                        path2.verticalLineToRelative(0.74f);
                        path2.curveToRelative(0.0f, 1.9f, 1.31f, 1.82f, 1.44f, 1.82f);
                        path2.curveToRelative(0.14f, 0.0f, 1.44f, 0.09f, 1.44f, -1.82f);
                        path2.verticalLineToRelative(-0.74f);
                        path2.curveToRelative(0.0f, -1.9f, -1.31f, -1.82f, -1.44f, -1.82f);
                        path2.curveTo(13.55f, 11.62f, 12.25f, 11.53f, 12.25f, 13.44f);
                        path2.close();
                        path2.moveTo(14.29f, 13.32f);
                        path2.verticalLineToRelative(0.97f);
                        path2.curveToRelative(0.0f, 0.77f, -0.21f, 1.03f, -0.59f, 1.03f);
                        path2.curveToRelative(-0.38f, 0.0f, -0.6f, -0.26f, -0.6f, -1.03f);
                        path2.verticalLineToRelative(-0.97f);
                        path2.curveToRelative(0.0f, -0.75f, 0.22f, -1.01f, 0.59f, -1.01f);
                        path2.curveTo(14.07f, 12.3f, 14.29f, 12.57f, 14.29f, 13.32f);
                        path2.close();
                        // The three addPath calls run in order on one builder, so the vector keeps
                        // three separate paths.
                        IconShims.addPath(builder, path2.getNodes(), fill3);
                        icon = builder.build();
                        forward10Cache = icon;
                    }
                    long tint = PlayerColors.WHITE;
                    // The icon is drawn at 32 dp, matching the rewind icon in the default branch.
                    ComposeShims.playerIcon(icon, "Forward 10 seconds", ComposeShims.sizeDp(modifier, 32), tint, forwardComposer, 3504, 0);
                }
                return unit;
            case 19:
                Composer thinDividerComposer = (Composer) obj;
                if ((changed & 3) == 2 && thinDividerComposer.getSkipping()) {
                    thinDividerComposer.skipToGroupEnd();
                } else {
                    ComposeShims.dragHandle(null, 0.0f, 0.0f, null, PlayerColors.DARK_GRAY, thinDividerComposer, 221184, 15);
                }
                return unit;
            case 20:
                Composer offLabelComposer = (Composer) obj;
                if ((changed & 3) == 2 && offLabelComposer.getSkipping()) {
                    offLabelComposer.skipToGroupEnd();
                } else {
                    // This two-argument playerLabel form passes no colour, unlike the placeholder
                    // label in case 14.
                    ComposeShims.playerLabel("Off", offLabelComposer, 0);
                }
                return unit;
            case 21:
                Composer englishLabelComposer = (Composer) obj;
                if ((changed & 3) == 2 && englishLabelComposer.getSkipping()) {
                    englishLabelComposer.skipToGroupEnd();
                } else {
                    ComposeShims.playerLabel("English", englishLabelComposer, 0);
                }
                return unit;
            case 22:
                Composer backNavigationComposer = (Composer) obj;
                if ((changed & 3) == 2 && backNavigationComposer.getSkipping()) {
                    backNavigationComposer.skipToGroupEnd();
                } else {
                    ImageVector icon = ComposeShims.iconBack();
                    long tint = PlayerColors.WHITE;
                    // This call is identical to the one in case 3.
                    ComposeShims.playerIcon(icon, "Back", ComposeShims.sizeDp(modifier, 16), tint, backNavigationComposer, 3504, 0);
                }
                return unit;
            case 23:
                Composer pipComposer = (Composer) obj;
                if ((changed & 3) == 2 && pipComposer.getSkipping()) {
                    pipComposer.skipToGroupEnd();
                } else {
                    // The picture-in-picture vector is cached in pictureInPictureCache on first
                    // draw, like the other built icons.
                    ImageVector icon = pictureInPictureCache;
                    if (icon == null) {
                        ImageVector.Builder builder = IconShims.iconBuilder("Filled.PictureInPictureAlt", 24.0f, 24.0f, 24.0f, 24.0f);
                        int i = IconShims.DEFAULT_FILL_TYPE;
                        SolidColor fill = IconShims.solidBlack();
                        PathBuilder path = new PathBuilder();
                        // The first subpath is a rectangle from (11, 11) to (19, 17), traced as h
                        // −8, v +6, h +8, v −6.
                        path.moveTo(19.0f, 11.0f);
                        path.horizontalLineToRelative(-8.0f);
                        path.verticalLineToRelative(6.0f);
                        path.horizontalLineToRelative(8.0f);
                        path.verticalLineToRelative(-6.0f);
                        path.close();
                        // The second subpath is the outer frame, spanning x 1 to 23 and y 3 to 21,
                        // with curves at each corner.
                        path.moveTo(23.0f, 19.0f);
                        path.lineTo(23.0f, 4.98f);
                        path.curveTo(23.0f, 3.88f, 22.1f, 3.0f, 21.0f, 3.0f);
                        path.lineTo(3.0f, 3.0f);
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.88f, -2.0f, 1.98f);
                        path.lineTo(1.0f, 19.0f);
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        path.horizontalLineToRelative(18.0f);
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        path.close();
                        // The third subpath is an inner rectangle from (3, 4.97) to (21, 19.02),
                        // whose 14.05 height runs back up to y 4.97.
                        path.moveTo(21.0f, 19.02f);
                        path.lineTo(3.0f, 19.02f);
                        path.lineTo(3.0f, 4.97f);
                        path.horizontalLineToRelative(18.0f);
                        path.verticalLineToRelative(14.05f);
                        path.close();
                        IconShims.addPath(builder, path.getNodes(), fill);
                        icon = builder.build();
                        pictureInPictureCache = icon;
                    }
                    long tint = PlayerColors.WHITE;
                    // The icon is drawn at 15 dp in white, the same size as the share icon in case
                    // 1.
                    ComposeShims.playerIcon(icon, "Picture in picture", ComposeShims.sizeDp(modifier, 15), tint, pipComposer, 3504, 0);
                }
                return unit;
            case 24:
                Composer episodesComposer = (Composer) obj;
                if ((changed & 3) == 2 && episodesComposer.getSkipping()) {
                    episodesComposer.skipToGroupEnd();
                } else {
                    // Two separate cached icons: listCache holds this list shape
                    // and replay10Cache the rewind shape. Storing into the wrong field would make
                    // every later read show the other shape.
                    ImageVector icon = listCache;
                    if (icon == null) {
                        // This is the only cached icon made through mirroredIconBuilder, which
                        // takes true as an extra last argument. The other cached icons use
                        // IconShims.iconBuilder.
                        ImageVector.Builder builder = ComposeShims.mirroredIconBuilder("AutoMirrored.Filled.List", 24.0f, 24.0f, 24.0f, 24.0f, true);
                        int i = IconShims.DEFAULT_FILL_TYPE;
                        SolidColor fill = IconShims.solidBlack();
                        PathBuilder path = new PathBuilder();
                        // The first three subpaths are 2 by 2 squares at x 3 to 5. Their rows are
                        // y 11 to 13, 15 to 17 and 7 to 9, in that order.
                        path.moveTo(3.0f, 13.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.lineTo(3.0f, 11.0f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        path.moveTo(3.0f, 17.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.lineTo(3.0f, 15.0f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        path.moveTo(3.0f, 9.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.lineTo(5.0f, 7.0f);
                        path.lineTo(3.0f, 7.0f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        // The last three subpaths are 14-wide bars at x 7 to 21, on the same three
                        // rows as the squares. The final bar is traced in the opposite direction
                        // from the other two.
                        path.moveTo(7.0f, 13.0f);
                        path.horizontalLineToRelative(14.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.lineTo(7.0f, 11.0f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        path.moveTo(7.0f, 17.0f);
                        path.horizontalLineToRelative(14.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.lineTo(7.0f, 15.0f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        path.moveTo(7.0f, 7.0f);
                        path.verticalLineToRelative(2.0f);
                        path.horizontalLineToRelative(14.0f);
                        path.lineTo(21.0f, 7.0f);
                        path.lineTo(7.0f, 7.0f);
                        path.close();
                        IconShims.addPath(builder, path.getNodes(), fill);
                        ImageVector built = builder.build();
                        listCache = built;
                        icon = built;
                    }
                    // The tint goes in directly, with no local variable, and is white like the
                    // other built icons.
                    ComposeShims.playerIcon(icon, "Episodes", ComposeShims.sizeDp(modifier, 16), PlayerColors.WHITE, episodesComposer, 3504, 0);
                }
                return unit;
            case 25:
                // The settings branch hands both raw arguments over. The method repeats the skip
                // test itself and returns Unit, which is then returned from here.
                obj = renderSettingsIcon(obj, obj2);
                return obj;
            default:
                // Index 26, and any index that no case matches, arrives here.
                Composer replayComposer = (Composer) obj;
                if ((changed & 3) == 2 && replayComposer.getSkipping()) {
                    replayComposer.skipToGroupEnd();
                } else {
                    ImageVector icon = replay10Cache;
                    if (icon == null) {
                        ImageVector.Builder builder = IconShims.iconBuilder("Filled.Replay10", 24.0f, 24.0f, 24.0f, 24.0f);
                        int i2 = IconShims.DEFAULT_FILL_TYPE;
                        SolidColor fill = IconShims.solidBlack();
                        PathBuilder path = new PathBuilder();
                        // The arrow mirrors the forward icon about x ≈ 12. From (11.99, 5) it goes
                        // up to (11.99, 1), out to the tip (6.99, 6), back to (11.99, 11), then
                        // (11.99, 7), around through (17.99, 13), (11.99, 19) and (5.99, 13), left
                        // 2 to (3.99, 13), and curves through (11.99, 21) and (19.99, 13) back to
                        // the start.
                        path.moveTo(11.99f, 5.0f);
                        path.verticalLineTo(1.0f);
                        path.lineToRelative(-5.0f, 5.0f);
                        path.lineToRelative(5.0f, 5.0f);
                        path.verticalLineTo(7.0f);
                        path.curveToRelative(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f);
                        path.reflectiveCurveToRelative(-2.69f, 6.0f, -6.0f, 6.0f);
                        path.reflectiveCurveToRelative(-6.0f, -2.69f, -6.0f, -6.0f);
                        path.horizontalLineToRelative(-2.0f);
                        path.curveToRelative(0.0f, 4.42f, 3.58f, 8.0f, 8.0f, 8.0f);
                        path.reflectiveCurveToRelative(8.0f, -3.58f, 8.0f, -8.0f);
                        path.reflectiveCurveTo(16.41f, 5.0f, 11.99f, 5.0f);
                        path.close();
                        IconShims.addPath(builder, path.getNodes(), fill);
                        SolidColor fill2 = IconShims.solidBlack();
                        PathBuilder path2 = new PathBuilder();
                        // Tracing from (10.89, 16) gives (10.04, 16), (10.04, 12.74), (9.03,
                        // 13.05), (9.03, 12.36), (10.80, 11.73) and (10.89, 11.73), then a
                        // vertical line back to y 16.
                        path2.moveTo(10.89f, 16.0f);
                        path2.horizontalLineToRelative(-0.85f);
                        path2.verticalLineToRelative(-3.26f);
                        path2.lineToRelative(-1.01f, 0.31f);
                        path2.verticalLineToRelative(-0.69f);
                        path2.lineToRelative(1.77f, -0.63f);
                        path2.horizontalLineToRelative(0.09f);
                        path2.verticalLineTo(16.0f);
                        path2.close();
                        IconShims.addPath(builder, path2.getNodes(), fill2);
                        SolidColor fill3 = IconShims.solidBlack();
                        PathBuilder path3 = new PathBuilder();
                        // The outer loop of this path spans about x 12.28 to 15.17 and y 11.68 to
                        // 16.06. It is built from paired relative and reflective curves, with
                        // vertical runs at x 12.28 and 15.17.
                        path3.moveTo(15.17f, 14.24f);
                        path3.curveToRelative(0.0f, 0.32f, -0.03f, 0.6f, -0.1f, 0.82f);
                        path3.reflectiveCurveToRelative(-0.17f, 0.42f, -0.29f, 0.57f);
                        path3.reflectiveCurveToRelative(-0.28f, 0.26f, -0.45f, 0.33f);
                        path3.reflectiveCurveToRelative(-0.37f, 0.1f, -0.59f, 0.1f);
                        path3.reflectiveCurveToRelative(-0.41f, -0.03f, -0.59f, -0.1f);
                        path3.reflectiveCurveToRelative(-0.33f, -0.18f, -0.46f, -0.33f);
                        path3.reflectiveCurveToRelative(-0.23f, -0.34f, -0.3f, -0.57f);
                        path3.reflectiveCurveToRelative(-0.11f, -0.5f, -0.11f, -0.82f);
                        path3.verticalLineTo(13.5f);
                        path3.curveToRelative(0.0f, -0.32f, 0.03f, -0.6f, 0.1f, -0.82f);
                        path3.reflectiveCurveToRelative(0.17f, -0.42f, 0.29f, -0.57f);
                        path3.reflectiveCurveToRelative(0.28f, -0.26f, 0.45f, -0.33f);
                        path3.reflectiveCurveToRelative(0.37f, -0.1f, 0.59f, -0.1f);
                        path3.reflectiveCurveToRelative(0.41f, 0.03f, 0.59f, 0.1f);
                        path3.curveToRelative(0.18f, 0.07f, 0.33f, 0.18f, 0.46f, 0.33f);
                        path3.reflectiveCurveToRelative(0.23f, 0.34f, 0.3f, 0.57f);
                        path3.reflectiveCurveToRelative(0.11f, 0.5f, 0.11f, 0.82f);
                        path3.verticalLineTo(14.24f);
                        path3.close();
                        // The inner loop starts at (14.32, 13.38) and stays inside the outer loop.
                        // Both loops share one PathBuilder, so they are added as one path.
                        path3.moveTo(14.32f, 13.38f);
                        path3.curveToRelative(0.0f, -0.19f, -0.01f, -0.35f, -0.04f, -0.48f);
                        path3.reflectiveCurveToRelative(-0.07f, -0.23f, -0.12f, -0.31f);
                        path3.reflectiveCurveToRelative(-0.11f, -0.14f, -0.19f, -0.17f);
                        path3.reflectiveCurveToRelative(-0.16f, -0.05f, -0.25f, -0.05f);
                        path3.reflectiveCurveToRelative(-0.18f, 0.02f, -0.25f, 0.05f);
                        path3.reflectiveCurveToRelative(-0.14f, 0.09f, -0.19f, 0.17f);
                        path3.reflectiveCurveToRelative(-0.09f, 0.18f, -0.12f, 0.31f);
                        path3.reflectiveCurveToRelative(-0.04f, 0.29f, -0.04f, 0.48f);
                        path3.verticalLineToRelative(0.97f);
                        path3.curveToRelative(0.0f, 0.19f, 0.01f, 0.35f, 0.04f, 0.48f);
                        path3.reflectiveCurveToRelative(0.07f, 0.24f, 0.12f, 0.32f);
                        path3.reflectiveCurveToRelative(0.11f, 0.14f, 0.19f, 0.17f);
                        path3.reflectiveCurveToRelative(0.16f, 0.05f, 0.25f, 0.05f);
                        path3.reflectiveCurveToRelative(0.18f, -0.02f, 0.25f, -0.05f);
                        path3.reflectiveCurveToRelative(0.14f, -0.09f, 0.19f, -0.17f);
                        path3.reflectiveCurveToRelative(0.09f, -0.19f, 0.11f, -0.32f);
                        path3.reflectiveCurveToRelative(0.04f, -0.29f, 0.04f, -0.48f);
                        path3.verticalLineTo(13.38f);
                        path3.close();
                        IconShims.addPath(builder, path3.getNodes(), fill3);
                        icon = builder.build();
                        replay10Cache = icon;
                    }
                    // The rewind icon uses the same 32 dp size, white tint and integer pair as the
                    // forward icon in case 18.
                    ComposeShims.playerIcon(icon, "Rewind 10 seconds", ComposeShims.sizeDp(modifier, 32), PlayerColors.WHITE, replayComposer, 3504, 0);
                }
                return unit;
        }
    }
}

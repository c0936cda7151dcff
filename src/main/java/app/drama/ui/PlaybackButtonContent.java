/*
 * Composable content for the play, previous and next buttons. invoke reads the composer from obj
 * and the changed mask from obj2, and returns early when Compose can skip. Otherwise it draws the
 * icon for its mode, tinted according to enabled. The two skip icons are built from vector paths
 * on first use into static caches shared by every instance, while the play icon comes from
 * ComposeShims on each call.
 */
package app.drama.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

/**
 * Draws one playback button icon chosen by mode. Mode 0 uses Filled.PlayArrow, mode 1
 * Filled.SkipPrevious, and any other mode Filled.SkipNext. enabled picks the tint.
 */
public final class PlaybackButtonContent implements Function2 {

    public final boolean enabled;
    public final int mode;
    /**
     * Static, so every instance shares it. It stays null until a mode 1 render first builds the
     * icon.
     */
    private static ImageVector previousCache;
    /**
     * Same rule for the next icon, which the default branch fills.
     */
    private static ImageVector nextCache;

    /**
     * Mode and enabled are fixed for the life of the instance, so a different button or state
     * needs a new PlaybackButtonContent.
     */
    public PlaybackButtonContent(int switchValue, boolean enabled) {
        this.mode = switchValue;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Used only by the skip branches, which size it to 28 dp. The play icon gets null for both
        // its modifier and its description.
        Modifier modifier = Modifier.Companion;
        Unit unit = Unit.INSTANCE;
        boolean enabled = this.enabled;
                 switch (this.mode) {
            case 0: {
                Composer playComposer = (Composer) obj;
                // Skip test used by every branch. For example, a mask of 6 gives 6 & 3 = 2, and if
                // the composer is also skipping, the earlier output is kept.
                if ((((Number) obj2).intValue() & 3) == 2 && playComposer.getSkipping()) {
                    playComposer.skipToGroupEnd();
                } else {
                    ImageVector playIcon = ComposeShims.iconPlayArrow();
                    // colorPrimary reads through the composer and is called only when enabled is
                    // true, so that conditional call is wrapped in its own replace group.
                    playComposer.startReplaceGroup(-1952241992);
                    // Mode 0 switches between the theme color and PlayerColors.GRAY. The skip buttons use a
                    // 0.35 variant of one color instead.
                    long tint = enabled ? ComposeShims.colorPrimary(playComposer, 0) : PlayerColors.GRAY;
                    playComposer.endReplaceGroup();
                    ComposeShims.playerIcon(playIcon, null, null, tint, playComposer, 48, 4);
                }
                return unit;
            }

            case 1: {
                Composer previousComposer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && previousComposer.getSkipping()) {
                    previousComposer.skipToGroupEnd();
                } else {
                    ImageVector previousIcon = previousCache;
                    // Built on first use and kept in previousCache, so later compositions skip rebuilding
                    // the path.
                    if (previousIcon == null) {
                        // The path sits on a 24 by 24 viewport. It draws a bar from x 6 to 8
                        // spanning y 6 to 18, then a triangle with corners 9.5,12, 18,18 and 18,6
                        // whose point faces left.
                        ImageVector.Builder builder = IconShims.iconBuilder("Filled.SkipPrevious", 24.0F, 24.0F, 24.0F, 24.0F);
                        int fillType = IconShims.DEFAULT_FILL_TYPE;
                        SolidColor fill = IconShims.solidBlack();
                        PathBuilder path = new PathBuilder();
                        path.moveTo(6.0F, 6.0F);
                        path.horizontalLineToRelative(2.0F);
                        path.verticalLineToRelative(12.0F);
                        path.lineTo(6.0F, 18.0F);
                        path.close();
                        path.moveTo(9.5F, 12.0F);
                        path.lineToRelative(8.5F, 6.0F);
                        path.lineTo(18.0F, 6.0F);
                        path.close();
                        IconShims.addPath(builder, path.getNodes(), fill);
                        previousIcon = builder.build();
                        previousCache = previousIcon;
                    }
                    // When enabled, the tint is PlayerColors.WHITE unchanged. When disabled, it is WHITE
                    // passed through colorWithAlpha with 0.35F.
                    long tint = enabled ? PlayerColors.WHITE : ComposeShims.colorWithAlpha(PlayerColors.WHITE, 0.35F);
                    ComposeShims.playerIcon(
                        previousIcon, 
                        "Previous episode", 
                        ComposeShims.sizeDp(modifier, 28), 
                        tint, 
                        previousComposer, 
                        432, 
                        0);
                }
                return unit;
            }
            default: {
                Composer nextComposer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && nextComposer.getSkipping()) {
                    nextComposer.skipToGroupEnd();
                } else {
                    ImageVector nextIcon = nextCache;
                    if (nextIcon == null) {
                        // Mirror of the previous icon: a triangle with corners 6,18, 14.5,12 and
                        // 6,6 pointing right at 14.5,12, then a bar from x 16 to 18 spanning y 6
                        // to 18.
                        ImageVector.Builder builder = IconShims.iconBuilder("Filled.SkipNext", 24.0F, 24.0F, 24.0F, 24.0F);
                        int fillType = IconShims.DEFAULT_FILL_TYPE;
                        SolidColor fill = IconShims.solidBlack();
                        PathBuilder path = new PathBuilder();
                        path.moveTo(6.0F, 18.0F);
                        path.lineToRelative(8.5F, -6.0F);
                        path.lineTo(6.0F, 6.0F);
                        path.verticalLineToRelative(12.0F);
                        path.close();
                        path.moveTo(16.0F, 6.0F);
                        path.verticalLineToRelative(12.0F);
                        path.horizontalLineToRelative(2.0F);
                        path.verticalLineTo(6.0F);
                        path.horizontalLineToRelative(-2.0F);
                        path.close();
                        IconShims.addPath(builder, path.getNodes(), fill);
                        // Cached in nextCache, a separate field from the previous icon's previousCache, so
                        // the two icons never overwrite each other.
                        nextIcon = nextCache = builder.build();
                    }
                    // Same dimming as the previous button, so both skip buttons look alike when
                    // disabled.
                    long tint = enabled ? PlayerColors.WHITE : ComposeShims.colorWithAlpha(PlayerColors.WHITE, 0.35F);
                    // Only the icon, description and tint differ from the previous button's call.
                    // The size and the two int arguments match.
                    ComposeShims.playerIcon(
                        nextIcon, 
                        "Next episode", 
                        ComposeShims.sizeDp(modifier, 28), 
                        tint, 
                        nextComposer, 
                        432, 
                        0);
                }
                return unit;
            }
        }
    }
}

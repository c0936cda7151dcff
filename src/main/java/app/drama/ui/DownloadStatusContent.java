/*
 * Composable content that shows a DownloadEntry's state in one of three ways, chosen by mode. Each
 * branch reads the composer from obj and the changed mask from obj2, and returns early when
 * Compose can skip. Mode 0 maps status through DownloadStatusSwitchMap to a text label and accepts
 * a null entry. Mode 1 maps raw ordinals to a label or to nothing. Any other mode draws a progress
 * indicator, a remove icon or a cached download icon.
 */
package app.drama.ui;

import app.playback.DownloadEntry;
import app.playback.DownloadStatus;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DownloadStatusContent implements Function2 {

    public final int mode;
    public final DownloadEntry entry;
    /**
     * Static, so one built vector is shared by every instance. It stays null until the default
     * branch first needs it.
     */
    private static ImageVector downloadIconCache;

    public DownloadStatusContent(DownloadEntry item, int switchValue) {
        this.mode = switchValue;
        this.entry = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String label = "Queued";
        // Stays null when entry is null, which sends mapped to -1 below.
        DownloadStatus status = null;
        Unit unit = Unit.INSTANCE;
        DownloadEntry entry = this.entry;
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                // When the low two bits of obj2 equal 2 and the composer is skipping, only
                // skipToGroupEnd() runs and nothing is drawn.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (entry != null) {
                        status = entry.status;
                    }
                    int mapped;
                    if (status == null) {
                        mapped = -1;
                    } else {
                        // Going through the switch map means 1 is DOWNLOADING, 2 is QUEUED and 3
                        // is FAILED, whatever their ordinals. Statuses the map leaves at 0 are
                        // handled the same way as -1.
                        mapped = DownloadStatusSwitchMap.$SwitchMap$app$playback$DownloadStatus[status.ordinal()];
                    }
                    // Traced: 2 keeps the initial "Queued", 3 gives "Failed" and 1 gives the
                    // progress text. Both -1, from a missing entry or status, and 0 give "Ready
                    // offline".
                    if (mapped != 1) {
                        if (mapped != 2) {
                            if (mapped != 3) {
                                label = "Ready offline";
                            } else {
                                label = "Failed";
                            }
                        }
                    } else {
                        // entry is non-null here because mapped 1 needs a status. The int cast
                        // drops any fraction, so 42.7 shows as "Downloading 42%".
                        label = "Downloading " + (int) entry.progress + "%";
                    }
                    ComposeShims.downloadLabel(label, composer, 0);
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Uses raw ordinals rather than the switch map, so entry and its status must
                    // be non-null. Reordering the DownloadStatus constants changes what is shown.
                    int ordinal = entry.status.ordinal();
                    // Ordinal 1 keeps "Queued", 2 shows progress, 3 gives "Saved offline" and 4
                    // gives "Download failed". Ordinal 0, or anything above 4, leaves label null.
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    label = null;
                                } else {
                                    label = "Download failed";
                                }
                            } else {
                                label = "Saved offline";
                            }
                        } else {
                            label = "Downloading " + (int) entry.progress + "%";
                        }
                    }
                    if (label != null) {
                        ComposeShims.downloadLabel(label, composer, 0);
                    }
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Raw ordinals again, so a non-null entry is required. Ordinals 1 and 2 draw
                    // the progress indicator, 3 draws the remove icon tinted ACCENT, and any other
                    // ordinal draws the download icon tinted WHITE.
                    int ordinal = entry.status.ordinal();
                    if (ordinal != 1 && ordinal != 2) {
                        if (ordinal != 3) {
                            // Each of the three renderings opens a replaceable group under its own
                            // key, so a status change swaps whole groups instead of matching
                            // unrelated content.
                            composer.startReplaceableGroup(166038333);
                            ImageVector downloadIcon = downloadIconCache;
                            // The icon is built on first use and stored in downloadIconCache, so later
                            // compositions reuse it.
                            if (downloadIcon == null) {
                                // The path sits on a 24 by 24 viewport. It draws a bar from 5,18
                                // to 19,20, then an arrow whose stem spans x 9 to 15 and y 3 to 9,
                                // widening to x 5 to 19 at y 9 and meeting at the tip 12,16.
                                ImageVector.Builder builder = IconShims.iconBuilder("Filled.Download", 24.0F, 24.0F, 24.0F, 24.0F);
                                int fillType = IconShims.DEFAULT_FILL_TYPE;
                                SolidColor fill = IconShims.solidBlack();
                                PathBuilder path = new PathBuilder();
                                path.moveTo(5.0F, 20.0F);
                                path.horizontalLineToRelative(14.0F);
                                path.verticalLineToRelative(-2.0F);
                                path.horizontalLineTo(5.0F);
                                path.verticalLineTo(20.0F);
                                path.close();
                                path.moveTo(19.0F, 9.0F);
                                path.horizontalLineToRelative(-4.0F);
                                path.verticalLineTo(3.0F);
                                path.horizontalLineTo(9.0F);
                                path.verticalLineToRelative(6.0F);
                                path.horizontalLineTo(5.0F);
                                path.lineToRelative(7.0F, 7.0F);
                                path.lineTo(19.0F, 9.0F);
                                path.close();
                                IconShims.addPath(builder, path.getNodes(), fill);
                                downloadIcon = builder.build();
                                downloadIconCache = downloadIcon;
                            }
                            ComposeShims.playerIcon(downloadIcon, "Download for offline", null, PlayerColors.WHITE, composer, 3120, 4);
                            composer.endReplaceableGroup();
                        } else {
                            composer.startReplaceableGroup(166012692);
                            ComposeShims.playerIcon(ComposeShims.iconDelete(), "Remove download", null,
                                    PlayerColors.ACCENT, composer, 48, 4);
                            composer.endReplaceableGroup();
                        }
                    } else {
                        // Two group starts here are matched by two group ends below. Every branch
                        // keeps starts and ends equal in number.
                        composer.startReplaceableGroup(166024986);
                        composer.startReplaceableGroup(166027150);
                        boolean changed = composer.changed(entry);
                        Object remembered = composer.rememberedValue();
                        // A new ProgressClamp is stored when composer.changed(entry) is true
                        // or the slot is empty. Otherwise the stored provider is reused.
                        if (changed || remembered == Composer.Companion.getEmpty()) {
                            remembered = new ProgressClamp(entry);
                            composer.updateRememberedValue(remembered);
                        }
                        // The remembered object is read back as a Function0 and passed to
                        // downloadProgress, which gets its progress through this provider.
                        Function0 progress = (Function0) remembered;
                        composer.endReplaceableGroup();
                        // The inner remember group has already closed here. The outer group closes
                        // after the indicator is emitted.
                        ComposeShims.downloadProgress(progress, ComposeShims.sizeDp(Modifier.Companion, 22),
                                ComposeShims.colorPrimary(composer, 0), 2, composer, 0);
                        composer.endReplaceableGroup();
                    }
                }
                return unit;
            }
        }
    }
}

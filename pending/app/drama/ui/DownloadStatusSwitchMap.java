package app.drama.ui;

import app.playback.DownloadStatus;

// Maps DownloadStatus ordinals to the cases of the status label switch.
public abstract class DownloadStatusSwitchMap {
    /**
     * Indexed by DownloadStatus.ordinal(). Entries left at 0 match no case, so callers fall
     * through to their default branch.
     */
    public static final int[] $SwitchMap$app$playback$DownloadStatus;

    static {
        int[] map = new int[DownloadStatus.values().length];
        try {
            DownloadStatus status = DownloadStatus.NONE;
            map[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadStatus status = DownloadStatus.NONE;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadStatus status = DownloadStatus.NONE;
            map[4] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$playback$DownloadStatus = map;
    }
}

/*
 * Built once at class load and indexed by DownloadStatus ordinal: DOWNLOADING gets 1, QUEUED 2 and
 * FAILED 3, and every other slot stays 0. Each write has its own try block, so a constant missing
 * at run time is skipped and its slot is left at 0.
 */
package app.drama.ui;

import app.playback.DownloadStatus;

// Maps DownloadStatus ordinals to the cases of the status label switch.
public abstract class DownloadStatusSwitchMap {
    public static final int[] $SwitchMap$app$playback$DownloadStatus;

    static {
        int[] map = new int[DownloadStatus.values().length];
        try {
            DownloadStatus status = DownloadStatus.DOWNLOADING;
            map[status.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadStatus status = DownloadStatus.QUEUED;
            map[status.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadStatus status = DownloadStatus.FAILED;
            map[status.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$playback$DownloadStatus = map;
    }
}

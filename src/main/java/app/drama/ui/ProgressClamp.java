package app.drama.ui;

import app.playback.DownloadEntry;

import kotlin.jvm.functions.Function0;

public final class ProgressClamp implements Function0 {
    public final DownloadEntry config;

    public ProgressClamp(DownloadEntry config) {
        this.config = config;
    }

    @Override
    public final Object invoke() {
        // Percentage mapped to the 0..1 range.
        return kotlin.ranges.RangesKt.coerceIn(config.progress / 100.0F, 0.0F, 1.0F);
    }
}

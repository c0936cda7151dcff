package app.melvenix;

import android.app.PictureInPictureParams;
import android.app.job.JobInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.metrics.TrackChangeEvent;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.View;

// Thin wrappers around newer platform builder and constructor calls.
public abstract class PlatformBuilders {

    public static void applySampleMimeType(TrackChangeEvent.Builder b, String mime) { b.setSampleMimeType(mime); }

    public static void applyHeight(TrackChangeEvent.Builder b, int height) { b.setHeight(height); }

    public static void applyCodecName(TrackChangeEvent.Builder b, String name) { b.setCodecName(name); }

    public static void applyChannelCount(TrackChangeEvent.Builder b, int count) { b.setChannelCount(count); }

    public static ScrollCaptureTarget createScrollCaptureTarget(View view, Rect rect, Point point, ScrollCaptureCallback cb) {
        return new ScrollCaptureTarget(view, rect, point, cb);
    }

    public static void enableSeamlessResize(PictureInPictureParams.Builder b) {
        b.setSeamlessResizeEnabled(true);
    }

    public static void applyAutoEnter(PictureInPictureParams.Builder b, boolean enter) { b.setAutoEnterEnabled(enter); }

    public static void applyExpedited(JobInfo.Builder b) { b.setExpedited(true); }

    public static void applyBitrate(TrackChangeEvent.Builder b, int bitrate) { b.setBitrate(bitrate); }

    public static void applyContainerMimeType(TrackChangeEvent.Builder b, String mime) { b.setContainerMimeType(mime); }

    public static void applyWidth(TrackChangeEvent.Builder b, int width) { b.setWidth(width); }
}

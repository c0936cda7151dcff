package app.drama.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.C1_2;
import com.tellato.freereels.R;

import java.io.File;

import function.Function0;
import app.image.ImageUtils;
import app.melvenix.FeedbackType;
import lang.Unit;

/**
 * kind 0 and 1 open feedback or report and show a toast on failure. Any other kind returns the
 * cache directory.
 */
public final class CacheDirOrToastAction implements Function0 {
    public final int kind;
    public final Context context;

    public CacheDirOrToastAction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A toast appears only when C1_2.B returns false. Nothing else is done on failure.
                if (!C1_2.B(this.context, FeedbackType.FEEDBACK)) {
                    Context context = this.context;
                    Toast.makeText(context, context.getString(R.string.open_url_failed), Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            case 1:
                if (!C1_2.B(this.context, FeedbackType.REPORT)) {
                    Context context = this.context;
                    Toast.makeText(context, context.getString(R.string.open_url_failed), Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            case 2:
                return cacheDirOrToastAction();
            default:
                return cacheDirOrToastAction();
        }
    }

    private File cacheDirOrToastAction() {
        Bitmap.Config config = ImageUtils.defaultConfig;
        File cacheDir = this.context.getCacheDir();
        // getCacheDir can return null, which is turned into IllegalStateException. The mkdirs
        // result is ignored, so a directory that already exists is fine.
        if (cacheDir != null) {
            cacheDir.mkdirs();
            return cacheDir;
        }
        throw new IllegalStateException("cacheDir == null");
    }
}

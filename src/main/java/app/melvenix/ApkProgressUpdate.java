/*
 * Carries one progress step as untyped fields that run casts back according to mode. The only
 * constructor fixes mode at 0, so run always sets the bar's progress first and then the text.
 */
package app.melvenix;

import android.widget.ProgressBar;
import android.widget.TextView;

// The APK download's progress update on the UI thread (mode 0): sets the bar and the status text.
public final class ApkProgressUpdate implements Runnable {
    public final int mode;
    public final Object target;     // mode 0: ProgressBar
    public final int count;         // mode 0: progress
    public final Object holder;     // mode 0: TextView
    public final Object payload;    // mode 0: text

    public ApkProgressUpdate(ProgressBar target, int count, TextView holder, String payload) {
        this.mode = 0;
        this.target = target;
        this.count = count;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Any other mode falls through the switch and does nothing.
        switch (mode) {
            case 0: {
                ((ProgressBar) this.target).setProgress(this.count);
                ((TextView) this.holder).setText((String) this.payload);
                break;
            }
        }
    }
}

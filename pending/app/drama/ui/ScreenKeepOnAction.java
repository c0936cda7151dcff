package app.drama.ui;

import android.view.View;

public final class ScreenKeepOnAction implements U.F_2 {
    public final View view;
    public final boolean keepScreenOn;

    public ScreenKeepOnAction(View view, boolean keepScreenOn) {
        this.view = view;
        this.keepScreenOn = keepScreenOn;
    }

    @Override
    public final void a() {
        // Sets the view flag first, so it is applied even when no controller is stored.
        this.view.setKeepScreenOn(this.keepScreenOn);
        b2.G_2 controller = com.google.android.gms.internal.measurement.w1_2.g;
        if (controller != null) {
            controller.X();
        }
        // Both static slots are cleared after X runs, so a second run finds no controller and
        // skips the call.
        com.google.android.gms.internal.measurement.w1_2.g = null;
        com.google.android.gms.internal.measurement.w1_2.h = null;
    }
}

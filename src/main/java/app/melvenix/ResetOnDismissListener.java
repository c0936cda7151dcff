/*
 * Resets UpdateManager.optionalDialogShown whenever the dialog closes, however it was dismissed.
 */
package app.melvenix;

import android.content.DialogInterface;

public final class ResetOnDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        UpdateManager.optionalDialogShown = false;
    }
}

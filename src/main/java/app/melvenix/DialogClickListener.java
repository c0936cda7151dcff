/*
 * One listener class serves two dialog buttons, picking its behaviour from the kind passed to the
 * constructor.
 */
package app.melvenix;

import android.content.DialogInterface;

import com.tellato.freereels.utils.ApkUpdateInstaller;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind; // 0 = handled by ApkUpdateInstaller, otherwise reset the dialog flag and dismiss

    public DialogClickListener(int kind) { this.kind = kind; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: ApkUpdateInstaller.cancelDownload(dialog, which); break;
            default:
                // This is the same reset that ResetOnDismissListener performs, so the flag ends up
                // false whether or not that listener is attached.
                UpdateManager.optionalDialogShown = false;
                dialog.dismiss();
                break;
        }
    }
}

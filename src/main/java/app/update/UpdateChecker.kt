/*
 * Reruns UpdateManager's update check on demand, when given an activity.
 */
package app.update

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.melvenix.UpdateManager

/** The settings footer's update check: the check [UpdateManager] runs at start, from the footer. */
class UpdateChecker {
    /** Runs the check when [context] is the activity, which shows the dialogs. */
    suspend fun check(context: Context) {
        // Any other context returns at once without checking.
        val activity = context as? AppCompatActivity ?: return
        UpdateManager.checkUpdateStatus(activity)
    }
}

/*
 * Feedback links for the settings screen. Each FeedbackType carries its URL, and
 * FeedbackLinks.open starts a view intent for it and reports whether an app took it.
 */
package app.melvenix

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** The settings footer's Feedback and Report links. */
enum class FeedbackType(val url: String) {
    FEEDBACK(FeedbackLinks.FEEDBACK_URL),
    REPORT(FeedbackLinks.REPORT_URL),
}

object FeedbackLinks {
    const val FEEDBACK_URL = "https://freereels.example/feedback"
    const val REPORT_URL = "https://freereels.example/report"

    /** Opens [type]'s link; false when no activity handles it. */
    @JvmStatic
    fun open(context: Context, type: FeedbackType): Boolean {
        // FLAG_ACTIVITY_NEW_TASK lets open start the activity from any Context, not only from an
        // Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(type.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}

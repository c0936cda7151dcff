/*
 * Checks two paths. First, an interstitial request with no ad to show runs the pending action at
 * once. Second, the feedback link action opens its URL, or shows a toast when no activity can open
 * it.
 */
package app.melvenix

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import app.drama.ui.FeedbackLinkAction
import com.tellato.freereels.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdsAndFeedbackTest {
    @Test
    fun withNoAdToShowTheActionGoesOn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // initialize is a suspend call, so runBlocking waits for it before the enabled flag is
        // read.
        runBlocking { AdsManager.initialize(activity) }
        assertTrue(AdsManager.interstitialEnabled)
        // A download (DownloadClickAction) and every N-th episode (episodeSelectionWithInterstitial)
        // hand their action over as the failure callback.
        val ran = mutableListOf<String>()
        // The callbacks are passed in the order shown, done, failed, and only the third one runs
        // here.
        AdsManager.showInterstitial(activity, { ran += "shown" }, { ran += "done" }, { ran += "action" })
        assertEquals(listOf("action"), ran)
    }

    @Test
    fun feedbackOpensItsLinkAndReportToastsWhenNothingOpensIt() {
        val app = RuntimeEnvironment.getApplication() as Application
        FeedbackLinkAction(app, 0).invoke()
        assertEquals(FeedbackLinks.FEEDBACK_URL, shadowOf(app).nextStartedActivity.dataString)

        // From now on, Robolectric refuses to start an activity that nothing resolves. The second
        // link therefore finds no handler and takes the toast path.
        shadowOf(app).checkActivities(true)
        FeedbackLinkAction(app, 1).invoke()
        assertEquals(app.getString(R.string.open_url_failed), ShadowToast.getTextOfLatestToast())
    }
}

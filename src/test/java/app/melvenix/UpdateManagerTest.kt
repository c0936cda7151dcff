/*
 * Checks the update flow against the "/update/" backend. offer() sets the version it serves, and a
 * check shows a forced dialog only when that version is newer. The dialog's button downloads the
 * APK through ApkUpdateInstaller, which shows progress in the dialog and then starts the install
 * intent. waitForDownload() polls the installer's isRunning flag while idling the main looper, so
 * work posted by the download reaches the UI.
 */
package app.melvenix

import android.content.DialogInterface
import android.os.Looper
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import app.drama.ui.UpdateCheckJob
import app.update.UpdateChecker
import com.google.gson.Gson
import com.tellato.freereels.utils.ApkUpdateInstaller
import com.tellato.freereels.utils.UpdateConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.TestServer
import standin.UpdateBackend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {
    /**
     * Cast so the test can change the version the backend offers.
     */
    private val backend = TestServer.server.backends["/update/"] as UpdateBackend
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun offer(name: String, code: Int) {
        backend.versionName = name
        backend.versionCode = code
    }

    private fun waitForDownload() {
        // At most ten seconds of real time. The main looper is idled each round so the download's
        // progress and completion callbacks can run.
        val deadline = System.currentTimeMillis() + 10_000
        while (ApkUpdateInstaller.isRunning && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertFalse(ApkUpdateInstaller.isRunning)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun newerConfigShowsTheForcedDialogAndAnOlderOneNone() {
        // The test expects version code 31 to be no newer than the app's own, so no dialog
        // appears.
        offer("2.0", 31)
        // the settings footer's check (MultiActionTask mode 1)
        val checking = mutableStateOf(true)
        // The job is cast to a suspend lambda and run in coroutineScope. runBlocking therefore
        // returns only once the job has finished and reset checking.
        runBlocking { coroutineScope(UpdateCheckJob(UpdateChecker(), activity, checking, null) as suspend CoroutineScope.() -> Unit) }
        assertFalse(checking.value)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        offer("2.1.0", 33)
        runBlocking { UpdateManager.checkUpdateStatus(activity) }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // The dialog cannot be cancelled, so the update can't be dismissed.
        assertFalse(shadowOf(dialog).isCancelable)
        assertTrue(shadowOf(dialog).message.toString().contains("Version v2.1.0\n\nWhat's new:\n• Faster playback"))
    }

    @Test
    fun updateDownloadsTheApkWithProgressAndStartsTheInstall() {
        offer("2.1.0", 33)
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        runBlocking { UpdateManager.checkUpdateStatus(activity) }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog now shows the download view: a progress bar, then a status text.
        val content = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as LinearLayout
        waitForDownload()

        assertEquals(100, (content.getChildAt(0) as ProgressBar).progress)
        assertEquals("Download complete", (content.getChildAt(1) as TextView).text.toString())
        val install = shadowOf(activity).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The cached file is named after the offered version.
        assertEquals("content://com.tellato.freereels.fileprovider/apk_updates/update-2.1.0.apk", install.dataString)
        assertEquals(UpdateBackend.APK_SIZE.toLong(), File(activity.cacheDir, "apk_updates/update-2.1.0.apk").length())
    }

    @Test
    fun aFailedDownloadClosesTheDialogAndInstallsNothing() {
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        // A URL the server does not serve, so the download fails.
        ApkUpdateInstaller.start(activity, "${TestServer.server.root}/update/missing.apk", "2/0", true)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        waitForDownload()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun nullWhatsNewReadsAsNone() {
        val config = Gson().fromJson("""{"version":"2.0","whats_new":null}""", UpdateConfig::class.java)
        // A null whats_new leaves the "What's new" part out of the message.
        assertEquals("A new version is available. Please update to continue.\n\nVersion v2.0", config.buildDialogMessage(true))
    }
}

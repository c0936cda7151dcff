/*
 * Update checking and dialog display. checkUpdateStatus fetches the config through fetchConfig.
 * When the fetch fails and nothing is cached in memory, it falls back to the JSON saved in shared
 * preferences. It then compares the installed version name and code against the config. A forced
 * update takes precedence over an optional one, and optionalDialogShown keeps optional dialogs
 * from stacking.
 */
package app.melvenix

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.tellato.freereels.utils.ApkUpdateInstaller
import com.tellato.freereels.utils.UpdateConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * The update check (log tag "ForceUpdateChecker"): fetches the update config, keeps it, and shows
 * the forced or the optional update dialog that the installed version calls for. Update hands the
 * config's URL to [ApkUpdateInstaller].
 */
object UpdateManager {
    /**
     * The preferences file and key that are read back when a fetch fails.
     */
    private const val PREFS = "force_update_prefs"
    private const val KEY_CONFIG = "update_config"

    @JvmField val httpClient: OkHttpClient = OkHttpClient()
    @JvmField val gson: Gson = Gson()

    /** The last config fetched (or, offline, the one saved by the last fetch). */
    @JvmField var cachedConfig: UpdateConfig? = null

    /** True while the optional dialog is up, so another check doesn't show a second one. */
    @JvmField var optionalDialogShown: Boolean = false

    /** Fetches the config on the IO dispatcher and saves it; false when it couldn't be had. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchConfig(context: Context): Boolean =
        withContext(Dispatchers.IO, FetchUpdateConfigCoroutine(context, null) as suspend CoroutineScope.() -> Boolean)

    /** Fetches the config and shows the dialog it calls for. Call it on the main thread. */
    suspend fun checkUpdateStatus(activity: AppCompatActivity) {
        // When a fetch fails but a config is already in memory, that older config is kept and
        // preferences are not read.
        if (!fetchConfig(activity) && cachedConfig == null) {
            cachedConfig = activity.applicationContext.getSharedPreferences(PREFS, 0)
                .getString(KEY_CONFIG, null)?.let { gson.fromJson(it, UpdateConfig::class.java) }
        }
        val config = cachedConfig ?: return
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        // versionName may be null, and it then compares as an empty string.
        val name = info.versionName.orEmpty()
        // On API 28 and later, longVersionCode is cut to its low 32 bits, which is the plain
        // version code, so 57 stays 57. Earlier versions read the deprecated versionCode.
        @Suppress("DEPRECATION")
        val code = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else info.versionCode
        if (config.requiresForceUpdate(name, code)) {
            showUpdateDialog(activity, config, required = true)
        } else if (config.suggestsOptionalUpdate(name, code) && !optionalDialogShown) {
            showUpdateDialog(activity, config, required = false)
        }
    }

    private fun showUpdateDialog(activity: AppCompatActivity, config: UpdateConfig, required: Boolean) {
        val url = config.resolvedUrl(activity.packageName)
        // A forced dialog cannot be cancelled and has no Later button, so Update is its only way
        // out. !required is passed on, so the installer gets true only for the optional dialog.
        val builder = AlertDialog.Builder(activity)
            .setTitle(if (required) "Update required" else "Update available")
            .setMessage(config.buildDialogMessage(required))
            .setCancelable(!required)
            .setPositiveButton("Update") { _, _ ->
                ApkUpdateInstaller.start(activity, url, config.targetVersionName(), !required)
            }
        if (!required) {
            // Set before show, so a check that runs while the dialog is up sees the flag and shows
            // no second dialog.
            optionalDialogShown = true
            builder.setNegativeButton("Later", DialogClickListener(1))
                .setOnDismissListener(ResetOnDismissListener())
        }
        builder.create().show()
    }
}

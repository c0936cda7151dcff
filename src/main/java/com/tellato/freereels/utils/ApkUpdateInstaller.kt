/*
 * Downloads an update APK into the app cache and hands it to the system package installer,
 * allowing one download at a time. start sends links that are not .apk files to an external
 * viewer. When the app may not install packages, start stores the request and asks the user to
 * allow installs, and resumePending replays it later. Otherwise downloadAndInstall shows a
 * progress dialog, runs downloadApk in the activity's lifecycle scope and then opens installApk.
 * The finally block always clears isRunning and the pending request, and downloadJob lets
 * cancelDownload or backing out of the dialog stop a running download.
 */
package com.tellato.freereels.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import app.melvenix.ApkProgressUpdate
import app.melvenix.DialogClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

public object ApkUpdateInstaller {
    private const val APK_DIR = "apk_updates"
    private const val TAG = "ApkUpdateInstaller"

    /**
     * A shared client; the five-minute read and write timeouts leave room for large files on slow
     * links.
     */
    @JvmField
    public val client: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .build()

    /**
     * Checked at the top of downloadAndInstall, so a second request made while a download runs is
     * ignored.
     */
    @Volatile @JvmField public var isRunning = false

    /**
     * These fields hold a request while the user grants install permission, until resumePending or
     * the download's finally block clears them.
     */
    private var pendingUrl: String? = null
    private var pendingVersion: String? = null
    private var pendingCancelable: Boolean = true
    private var downloadJob: Job? = null

    public suspend fun downloadApk(
        context: Context,
        apkUrl: String,
        versionName: String?,
        progressCallback: (Int, String) -> Unit,
    ): File =
        withContext(Dispatchers.IO) {
            // Older downloads are deleted first, so the folder holds at most the file being
            // written.
            val dir = File(context.cacheDir, APK_DIR).apply { mkdirs() }
            dir.listFiles()?.forEach { it.delete() }
            // Only characters that are safe in a file name; "latest" when none is left.
            val safeVersion = versionName?.filter { it.isLetterOrDigit() || it == '.' || it == '_' }
                ?.takeIf { it.isNotBlank() } ?: "latest"
            // For example, version "2.0 (rc1)" becomes "update-2.0rc1.apk".
            val file = File(dir, "update-$safeVersion.apk")
            val request = Request.Builder().url(apkUrl).build()
            // execute() blocks, which is acceptable here because this runs on the IO dispatcher.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code}")
                }
                val responseBody = response.body ?: throw IOException("Empty response body")
                // contentLength() is -1 when the server sends no length, which selects the
                // no-percentage branch below.
                val contentLength = responseBody.contentLength()
                responseBody.byteStream().use { input ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(8 * 1024)
                        var total = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                            total += read
                            if (contentLength > 0) {
                                // After 512 KB of a 2048 KB file, the percentage is 512 * 100 /
                                // 2048 = 25; the callback runs after every chunk, on the IO
                                // thread.
                                val percent = (total * 100 / contentLength).toInt().coerceIn(0, 100)
                                progressCallback(percent, "Downloading\u2026 $percent%")
                            } else {
                                // Without a known length, the progress stays at 0 until the final
                                // 100.
                                progressCallback(0, "Downloading update\u2026")
                            }
                        }
                    }
                }
            }
            progressCallback(100, "Download complete")
            file
        }

    public fun isDirectApkUrl(url: String): Boolean {
        // The check ignores case and drops the fragment and then the query, so "App.APK?v=2#top"
        // counts as an APK but "get?file=a.apk" does not.
        val u = url.trim().lowercase(Locale.ROOT)
        val noFrag = u.substringBefore('#')
        val noQuery = noFrag.substringBefore('?')
        return noQuery.endsWith(".apk")
    }

    public fun canInstallPackages(context: Context): Boolean {
        // Before Android O there is no per-app install permission to ask about, so this reports
        // true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        return context.packageManager.canRequestPackageInstalls()
    }

    public fun openExternalUrl(
        context: Context,
        url: String,
    ) {
        if (url.isBlank()) return
        val intent =
            Intent(Intent.ACTION_VIEW, url.toUri())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no app can handle the link, the error is only logged.
        runCatching { context.startActivity(intent) }
            .onFailure {
                Log.e(TAG, "Could not open URL: $url", it)
            }
    }

    private fun requestInstallPermission(activity: AppCompatActivity) {
        AlertDialog.Builder(activity)
            .setTitle("Allow installs")
            .setMessage("Allow this app to install updates, then tap Download again.")
            .setPositiveButton("Settings") { _, _ ->
                val intent =
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData("package:${activity.packageName}".toUri())
                runCatching { activity.startActivity(intent) }
                    .onFailure {
                        // If the settings screen cannot open, the stored URL opens in a viewer
                        // instead; when no URL is stored, the empty string makes openExternalUrl
                        // return at once.
                        openExternalUrl(
                            activity,
                            pendingUrl.orEmpty()
                        )
                    }
            }
            .setNegativeButton("Cancel", null)
            .create()
            .show()
    }

    public fun installApk(
        activity: Activity,
        file: File,
    ) {
        if (!file.exists()) throw IllegalStateException("APK file missing")
        // The authority must match a FileProvider declared by the app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
        val intent =
            Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                // Without read permission, the installer could not open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        activity.startActivity(intent)
    }

    private fun downloadAndInstall(
        activity: AppCompatActivity,
        url: String,
        version: String?,
        cancelable: Boolean,
    ) {
        // This check and the flag set below block a second download while one runs.
        if (isRunning) return
        isRunning = true

        val progress =
            ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply {
                isIndeterminate = false
                max = 100
                setProgress(0)
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    )
            }
        val status =
            TextView(activity).apply {
                text = "Downloading update\u2026"
                setPadding(0, 24, 0, 0)
            }

        val content =
            LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(48, 32, 48, 16)
                addView(progress)
                addView(status)
            }

        val dialog =
            AlertDialog.Builder(activity)
                .setTitle("Installing update")
                .setView(content)
                .setCancelable(cancelable)
                .create()
                .apply {
                    // A dialog that cannot be cancelled has no Cancel button and ignores back, so
                    // the download runs to the end.
                    if (cancelable) {
                        setButton(
                            AlertDialog.BUTTON_NEGATIVE,
                            "Cancel",
                            DialogClickListener(0),
                        )
                        // Backing out of the dialog stops the download as Cancel does.
                        setOnCancelListener { downloadJob?.cancel() }
                    }
                }
        dialog.show()

        // Running in lifecycleScope ties the download to the activity, so it stops when the
        // activity is destroyed.
        downloadJob = activity.lifecycleScope.launch {
            try {
                val file =
                    downloadApk(activity, url, version) { percent, text ->
                        activity.runOnUiThread(ApkProgressUpdate(progress, percent, status, text))
                    }

                installApk(activity, file)
            } catch (e: Exception) {
                Log.e(TAG, "Update download failed: $url", e)
            } finally {
                dialog.dismiss()
                isRunning = false
                pendingUrl = null
                pendingVersion = null
            }
        }
    }

    /** The download dialog's Cancel button: stops the download, so no installer opens. */
    @JvmStatic
    public fun cancelDownload(
        dialog: DialogInterface,
        which: Int,
    ) {
        // Cancelling the job makes the finally block in downloadAndInstall reset the running
        // state.
        downloadJob?.cancel()
        dialog.dismiss()
    }

    public fun start(
        activity: AppCompatActivity,
        url: String,
        pendingVersion: String?,
        pendingCancelable: Boolean,
    ) {
        // Links that are not direct .apk files, such as store or web pages, open outside the app.
        if (!isDirectApkUrl(url)) {
            openExternalUrl(activity, url)
            return
        }

        // The request is remembered so resumePending can continue once the user allows installs.
        if (!canInstallPackages(activity)) {
            pendingUrl = url
            // The object name is needed here because the parameters have the same names as the
            // fields.
            ApkUpdateInstaller.pendingVersion = pendingVersion
            ApkUpdateInstaller.pendingCancelable = pendingCancelable
            requestInstallPermission(activity)
            return
        }

        downloadAndInstall(activity, url, version = pendingVersion, cancelable = pendingCancelable)
    }

    public fun resumePending(activity: AppCompatActivity) {
        // Does nothing if no request is stored, and keeps the request if permission is still
        // missing so a later call can try again.
        val url = pendingUrl ?: return
        if (!canInstallPackages(activity)) return
        val version = pendingVersion
        val cancelable = pendingCancelable
        // Cleared before starting, so calling resume again cannot start the same download twice.
        pendingUrl = null
        pendingVersion = null
        downloadAndInstall(activity, url, version = version, cancelable = cancelable)
    }
}

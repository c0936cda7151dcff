/*
 * A media3 DownloadService that runs without a foreground notification. It takes its
 * DownloadManager from DownloadUtil for this service's context.
 */
package com.tellato.freereels.download

import androidx.media3.exoplayer.offline.DownloadService
import app.drama.download.DownloadUtil

/** The service that runs the app's episode downloads. */
class DramaDownloadService : DownloadService(FOREGROUND_NOTIFICATION_ID_NONE) {
    override fun getDownloadManager() = DownloadUtil.downloadManager(this)
}

/*
 * Runs one of two download steps around a DownloadHelper. Kind 2 queues an OfflineEpisode with
 * DramaDownloadService, then releases the helper and reloads episodes. Kind 3 passes a helper to
 * its EpisodeDownloadCallback.
 */
package task.dispatch

import androidx.media3.exoplayer.offline.DownloadHelper

import app.drama.offline.EpisodeDownloadCallback

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.net.Uri
import android.os.StrictMode
import android.view.Surface

import androidx.media3.exoplayer.offline.DownloadRequest

import androidx.media3.exoplayer.offline.DownloadService

import com.tellato.freereels.data.OfflineEpisode
import com.tellato.freereels.download.DramaDownloadService

import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList

import app.playback.OfflineDownloadManager

/**
 * kind picks the branch; target and payload are cast to the types that branch needs, and a
 * mismatch throws ClassCastException. Only kinds 2 and 3 do anything.
 */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                val helper = target as DownloadHelper
                val callback = helper.callback as EpisodeDownloadCallback
                payload as IOException

                // Queue the episode as a download request carrying its JSON as custom data.
                val json: String = OfflineDownloadManager.gson.toJson(callback.episode as OfflineEpisode)
                // The JSON is encoded as UTF-8 bytes because setData takes a byte array.
                val data = json.toByteArray(Charsets.UTF_8)
                val uri = Uri.parse(callback.url as String)
                // The callback's contentId becomes the request id and its url the content URI.
                val request = DownloadRequest.Builder(callback.contentId as String, uri).setData(data).build()
                val context = callback.context as Context
                // The false argument starts the service without asking for a foreground start.
                DownloadService.sendAddDownload(
                    context, DramaDownloadService::class.java, request, false
                )

                // The helper is released only after the request is sent, since the request uses
                // callback fields and not the helper.
                helper.release()
                OfflineDownloadManager.reloadEpisodes(context)
            }

            3 -> {
                val helper = target as DownloadHelper
                val task = payload as EpisodeDownloadCallback

                // Both objects come from the constructor, so run does no preparation of its own
                // here.
                task.onPrepared(helper)
            }
        }
    }
}

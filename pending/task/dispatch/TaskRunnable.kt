package task.dispatch

import R1.e0_2

import a6.v_2

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.net.Uri
import android.os.StrictMode
import android.view.Surface

import b2.D_2

import b5.t1_2

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.tellato.freereels.data.OfflineEpisode
import com.tellato.freereels.download.DramaDownloadService

import e6.a0_2

import i5.d0_2

import task.dispatch.b_2

import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList

import k.n_2

import l2.o_2
import l2.p_2

import n2.Q_2

import v2.y_2

import z6.g_2 as OfflineDownloadManager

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
                val downloadManager = target as l2.g_2
                val callback = downloadManager.h as v_2
                // The cast only checks the type; the exception is not used afterwards.
                payload as IOException

                // Queue the episode as a download request carrying its JSON as custom data.
                val json: String = OfflineDownloadManager.b.h(callback.v as OfflineEpisode)
                // The episode JSON rides in the request's custom data as UTF-8 bytes.
                val data = json.toByteArray(Charsets.UTF_8)
                val uri = Uri.parse(callback.t_3 as String)
                val request = l2.n_2(callback.u as String, uri, null, d0_2.x, null, null, data)
                val context = callback.w as Context
                // The Media3 ADD_DOWNLOAD action queues the request; foreground false and stop
                // reason 0 are passed with it.
                context.startService(
                    Intent(context, DramaDownloadService::class.java)
                        .setAction("androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD")
                        .putExtra("foreground", false)
                        .putExtra("download_request", request)
                        .putExtra("stop_reason", 0)
                )

                val preparer = downloadManager.i
                // C is set first, so message 4 is sent at most once.
                if (preparer != null && !preparer.C) {
                    preparer.C = true
                    preparer.z.sendEmptyMessage(4)
                }
                downloadManager.c.a()
                downloadManager.d.u()
                OfflineDownloadManager.b(context)
            }

            3 -> {
                val downloadManager = target as l2.g_2
                val task = payload as v_2

                task.j(downloadManager)
            }
        }
    }
}

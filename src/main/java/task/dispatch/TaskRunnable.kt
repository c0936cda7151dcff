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
 * mismatch throws ClassCastException. Any kind above 15 or below 0 takes the last branch.
 */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val successCallback = target as b_2
                val typeface = payload as Typeface

                successCallback.h(typeface)
            }

            1 -> {
                val lock = target as n_2
                val runnable = payload as Runnable

                try {
                    runnable.run()
                } finally {
                    // The lock is released even when the runnable throws.
                    lock.a()
                }
            }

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

            4 -> {
                val outer = (target as o_2).b
                val service = payload as p_2

                p_2.a(service, outer.m)
            }

            5 -> {
                val parcelableCreator = target as U1.f_2

                parcelableCreator.a(payload)
            }

            6 -> {
                val rendererConfiguration = target as Q_2
                val event = payload as y_2

                rendererConfiguration.E(event)
            }

            7 -> {
                val player = target as t1_2
                val event = payload as e0_2

                (player.v as t2.v_2).e(event)
            }

            8 -> {
                val player = target as t1_2
                val error = payload as Exception

                (player.v as t2.v_2).t(error)
            }

            9 -> {
                val player = target as t1_2
                val message = payload as String

                (player.v as t2.v_2).g(message)
            }

            10 -> {
                val deliverer = target as t5.n_2
                val provider = payload as T5.b_2

                // A second provide() throws; this check reads b before the lock is taken.
                if (deliverer.b !== t5.n_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val pending = synchronized(deliverer) {
                    val current = deliverer.a
                    deliverer.a = null
                    deliverer.b = provider
                    current
                }
                // The pending handler is called after the lock is released.
                pending.d(provider)
            }

            11 -> {
                val deliverer = target as t5.m_2
                val provider = payload as T5.b_2

                synchronized(deliverer) {
                    // Until b is set, providers wait in a; after that get() is called at once and
                    // its result is stored.
                    if (deliverer.b == null) {
                        deliverer.a.add(provider)
                    } else {
                        deliverer.b.add(provider.get())
                    }
                }
            }

            12 -> {
                val surfaceTexture = target as u2.k_2
                val oldTexture = surfaceTexture.z
                val oldSurface = surfaceTexture.A
                val texture = payload as SurfaceTexture
                val surface = Surface(texture)

                // The new pair is published and listeners are told before the old texture and
                // surface are released.
                surfaceTexture.z = texture
                surfaceTexture.A = surface
                for (listener in surfaceTexture.t as CopyOnWriteArrayList<D_2>) {
                    listener.t.g0(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }

            13 -> {
                val threadFactory = target as u5.a_2
                // Priority and policy apply to the current thread before the runnable runs.
                android.os.Process.setThreadPriority(threadFactory.c)
                threadFactory.d?.let(StrictMode::setThreadPolicy)

                val runnable = payload as Runnable
                runnable.run()
            }

            14 -> {
                val worker = target as Callable<*>
                val task = payload as a0_2

                val taskCompletionSource: f1.g_2 = task.u_3 as u5.i_2
                try {
                    taskCompletionSource.j(worker.call())
                } catch (error: Exception) {
                    // Any Exception from call() fails the task; an Error still propagates.
                    taskCompletionSource.k(error)
                }
            }

            15 -> {
                val jobInfoSchedulerService = target as JobInfoSchedulerService
                val jobParameters = payload as JobParameters

                // false tells JobScheduler not to reschedule the job.
                jobInfoSchedulerService.jobFinished(jobParameters, false)
            }

            else -> {
                val store = target as z5.l
                val value = java.lang.Boolean.FALSE
                // Stores FALSE under the key given as payload.
                store.c(payload as String, value)
            }
        }
    }
}

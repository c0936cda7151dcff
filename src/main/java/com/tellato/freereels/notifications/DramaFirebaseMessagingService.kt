/*
 * Turns each incoming push message into a high-priority notification that opens MainActivity. When
 * the message describes a book that can be opened, the book id, episode index and title query go
 * both into the intent and into the "push_open" preferences. Title and body are taken from the
 * notification payload first, then from data keys, then from fixed fallbacks. New registration
 * tokens are passed to PushTokenSync.
 */
package com.tellato.freereels.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.tellato.freereels.MainActivity
import com.tellato.freereels.R
import com.tellato.freereels.data.ShareLinks
import push.PushTokenSync

public class DramaFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // Fallback order: notification title, data "title", data "bookName", then the app name.
        val title = remoteMessage.notification?.title
            ?: data["title"]
            ?: data["bookName"]
            ?: getString(R.string.app_name)
        // Fallback order: notification body, data "body", "message", "bookName", then a fixed
        // prompt.
        val body = remoteMessage.notification?.body
            ?: data["body"]
            ?: data["message"]
            ?: data["bookName"]
            ?: "Tap to watch"

        // The title is used as a search hint only if it differs from the app name; this check is
        // exact and case-sensitive.
        val link = ShareLinks.fromData(data, title.takeUnless { it == getString(R.string.app_name) })
        if (link != null && link.canOpen) {
            // A missing book id or title is stored as an empty string and a missing episode as -1.
            applicationContext
                .getSharedPreferences("push_open", Context.MODE_PRIVATE)
                .edit()
                .putString("book_id", "${link.bookId.orEmpty()}")
                .putInt("episode_index", link.episodeIndex ?: -1)
                .putString("title_query", "${link.titleQuery.orEmpty()}")
                .apply()
        }

        val appContext = applicationContext
        // Masking with 0x7fffffff keeps the low 31 bits of the clock, so the id is never negative
        // and each message usually gets its own notification.
        val notificationId =
            (System.currentTimeMillis() and 0x7fffffff).toInt()

        // Channels exist only from Android O on; the channel is created once and reused on later
        // messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                appContext.getSystemService(NotificationManager::class.java)
            if (notificationManager != null &&
                notificationManager.getNotificationChannel("short_drama_updates") == null
            ) {
                val channel =
                    NotificationChannel(
                        "short_drama_updates",
                        appContext.getString(R.string.notification_channel_name),
                        NotificationManager.IMPORTANCE_HIGH,
                    )
                channel.description = appContext.getString(R.string.notification_channel_description)
                notificationManager.createNotificationChannel(channel)
            }
        }

        val appName = appContext.getString(R.string.app_name)
        // This second parse also drops blank titles and matches the app name ignoring case, so it
        // can differ from link.
        val openLink =
            ShareLinks.fromData(
                data,
                title.takeUnless { it.isBlank() || it.equals(appName, ignoreCase = true) },
            )
        val bookId = openLink?.bookId
        val appIntent =
            Intent(Intent.ACTION_VIEW, null, appContext, MainActivity::class.java).apply {
                // The clear-task and new-task flags together start MainActivity in a fresh task,
                // replacing what was open.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                addCategory(Intent.CATEGORY_DEFAULT)
                if (bookId != null && !bookId.isBlank()) {
                    // The zero-based episode index is passed on plus one, so index 0 goes out as
                    // 1; a null index stays null.
                    setData(
                        ShareLinks.appUri(
                            bookId,
                            openLink.episodeIndex?.plus(1),
                        ),
                    )
                }
                // Every data entry is copied as an extra first, so the "bookId" and "bookName"
                // extras set below overwrite same-named data keys.
                data.forEach { (key, value) -> putExtra(key, value) }
                if (bookId != null && !bookId.isBlank()) {
                    putExtra("bookId", bookId)
                }
                openLink?.titleQuery?.let { putExtra("bookName", it) }
            }
        // Written after the first save, so these openLink values are what stays in the
        // preferences.
        if (openLink != null && openLink.canOpen) {
            applicationContext
                .getSharedPreferences("push_open", Context.MODE_PRIVATE)
                .edit()
                .putString("book_id", "${openLink.bookId.orEmpty()}")
                .putInt("episode_index", openLink.episodeIndex ?: -1)
                .putString("title_query", "${openLink.titleQuery.orEmpty()}")
                .apply()
        }
        val pendingIntent =
            PendingIntent.getActivity(
                appContext,
                (openLink?.bookId?.hashCode() ?: notificationId) and 0x7fffffff,
                appIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

        val builder =
            NotificationCompat.Builder(appContext, "short_drama_updates")
                .setSmallIcon(R.drawable.ic_share_episode)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)

        try {
            NotificationManagerCompat.from(appContext).notify(notificationId, builder.build())
        } catch (e: SecurityException) {
            // Ignored when posting the notification is not permitted.
        }
    }

    /**
     * Called with each new registration token.
     */
    override fun onNewToken(token: String) {
        PushTokenSync.sync(applicationContext, token)
    }
}

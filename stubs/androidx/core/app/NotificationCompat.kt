// Stand-in for androidx.core.app.NotificationCompat (androidx.core is Android-only and not served):
// the builder calls the app makes, over the platform Notification.Builder.
package androidx.core.app

import android.app.Notification
import android.app.PendingIntent
import android.content.Context

object NotificationCompat {
    const val PRIORITY_HIGH = Notification.PRIORITY_HIGH

    class BigTextStyle {
        internal val style = Notification.BigTextStyle()

        fun bigText(text: CharSequence?): BigTextStyle = apply { style.bigText(text) }
    }

    class Builder(context: Context, channelId: String) {
        private val builder = Notification.Builder(context, channelId)

        fun setSmallIcon(icon: Int): Builder = apply { builder.setSmallIcon(icon) }
        fun setContentTitle(title: CharSequence?): Builder = apply { builder.setContentTitle(title) }
        fun setContentText(text: CharSequence?): Builder = apply { builder.setContentText(text) }
        fun setStyle(style: BigTextStyle): Builder = apply { builder.setStyle(style.style) }
        fun setAutoCancel(autoCancel: Boolean): Builder = apply { builder.setAutoCancel(autoCancel) }
        fun setContentIntent(intent: PendingIntent?): Builder = apply { builder.setContentIntent(intent) }
        fun setPriority(priority: Int): Builder = apply { builder.setPriority(priority) }
        fun setDefaults(defaults: Int): Builder = apply { builder.setDefaults(defaults) }
        fun build(): Notification = builder.build()
    }
}

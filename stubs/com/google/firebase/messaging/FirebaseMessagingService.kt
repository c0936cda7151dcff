// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Messaging is not
// served): a plain Service; a message or a new token is handed to it by calling its callbacks.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}

// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Messaging is not served): a
// push message's data map and its optional notification part.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>, val notification: Notification? = null) {
    class Notification(val title: String?, val body: String?)
}

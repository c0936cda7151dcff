/*
 * Writes the token into the private prefs file "push_token" under the key "token". apply() saves
 * in the background, and each call replaces the previous value.
 */
package push

import android.content.Context

/**
 * Keeps the device's push token. Nothing in the app names an endpoint that takes it, so the token
 * is stored in prefs "push_token", where a sync to a server would read it.
 */
object PushTokenSync {
    fun sync(context: Context, token: String) {
        context.getSharedPreferences("push_token", Context.MODE_PRIVATE).edit().putString("token", token).apply()
    }
}

/*
 * Checks push messages and links. A message's data posts a notification, and launching its content
 * intent opens the drama's detail. A message with no title and no drama stores an empty query, and
 * a new token is saved. A web share link opens the detail at launch, and an app link sent to the
 * running activity opens the player.
 */
package com.tellato.freereels

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.savedstate.getInt
import androidx.savedstate.getString
import com.google.firebase.messaging.RemoteMessage
import com.tellato.freereels.data.ShareLinks
import com.tellato.freereels.notifications.DramaFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class PushAndLinksTest {
    @Test
    fun aPushMessagePostsANotificationThatOpensTheDramasDetail() {
        TestServer.server
        val service = Robolectric.buildService(DramaFirebaseMessagingService::class.java).create().get()
        // The RemoteMessage is built from a data map, and the service reads bookId and body from
        // it.
        service.onMessageReceived(RemoteMessage(mapOf("bookId" to "41000103", "body" to "EP 4 is out")))
        val manager = service.getSystemService(NotificationManager::class.java)!!
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Short drama updates", manager.getNotificationChannel(notification.channelId).name)
        // savedIntent is the intent the PendingIntent wraps, so the test can launch it directly.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val screen = ScreenHost(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get())
        assertTrue(screen.waitFor("Midnight Sword", 15_000) && screen.waitFor("EP 4"))

        // A push with neither a title nor a drama opens nothing: the app's name is no title to search for.
        service.onMessageReceived(RemoteMessage(mapOf("body" to "New dramas every week")))
        // The stored title_query is empty rather than the app's name, so nothing is searched for.
        assertEquals("", service.getSharedPreferences("push_open", Context.MODE_PRIVATE).getString("title_query", null))

        service.onNewToken("token-1")
        assertEquals("token-1", service.getSharedPreferences("push_token", Context.MODE_PRIVATE).getString("token", null))
    }

    @Test
    fun sharedLinksOpenTheDramaAndTheEpisodeAlsoWhileTheAppRuns() {
        TestServer.server
        val web = Intent(Intent.ACTION_VIEW, Uri.parse(ShareLinks.webUrl("41000101", null, "Love in the Rain")))
        val controller = Robolectric.buildActivity(MainActivity::class.java, web).setup()
        val activity = controller.get()
        val screen = ScreenHost(activity)
        assertTrue(screen.waitFor("Love in the Rain", 15_000) && screen.waitFor("EP 1"))
        // newIntent delivers the link to the activity that is already running, as a link does
        // while the app runs.
        controller.newIntent(Intent(Intent.ACTION_VIEW, ShareLinks.appUri("41000103", 2)))
        assertTrue(screen.waitUntil { activity.navController.currentDestination?.route == "player/{bookId}/{episodeIndex}" })
        val args = activity.navController.currentBackStackEntry!!.arguments!!
        // The route is zero-based, so episode 2 of the link is index 1.
        assertEquals("41000103" to 1, args.getString("bookId") to args.getInt("episodeIndex"))
    }
}

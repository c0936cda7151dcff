package com.tellato.freereels.data

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareLinksTest {
    @Test
    fun sharedWebLinkParsesBackToTheDramaAndEpisode() {
        val url = ShareLinks.webUrl("41000101", 3, "Love & Fate")
        assertEquals("https://video-app.example/share.php?d=41000101&ep=3&n=Love%20%26%20Fate", url)
        assertEquals(DramaDeepLink("41000101", 2, "Love & Fate"), ShareLinks.fromUri(Uri.parse(url)))
        val text = ShareLinks.shareIntent("41000101", "Love", 3).getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("Love\nEpisode 3\nWatch on Free Short Drama\n" + ShareLinks.webUrl("41000101", 3, "Love"), text)
    }

    @Test
    fun appLinksKeepTheIdAndTheEpisode() {
        assertEquals(DramaDeepLink("abc", 4), ShareLinks.fromUri(Uri.parse("freereels://drama/abc/5")))
        assertEquals(DramaDeepLink("5", 4), ShareLinks.fromUri(Uri.parse("freereels://drama/5/5")))
        assertEquals(DramaDeepLink("7"), ShareLinks.fromUri(ShareLinks.appUri("7", 0)))
        val slashId = "narto:slug/a b"
        assertEquals(DramaDeepLink(slashId, 1), ShareLinks.fromUri(ShareLinks.appUri(slashId, 2)))
        assertEquals(DramaDeepLink("9", 0), ShareLinks.fromUri(Uri.parse("https://www.videoshare.example/d/9/1")))
        assertNull(ShareLinks.fromUri(Uri.parse("https://elsewhere.example/share.php?d=9")))
        assertNull(ShareLinks.fromUri(Uri.parse("freereels://drama/")))
    }

    @Test
    fun dataAndIntentsGiveLinksFromTheirFields() {
        assertEquals(DramaDeepLink("12", 2, "T"), ShareLinks.fromData(mapOf("drama_id" to "x", "BOOKID" to "12", "ep" to "3", "title" to "T")))
        assertEquals(DramaDeepLink("8", 0), ShareLinks.fromData(mapOf("link" to "freereels://drama/8/1", "bookId" to "2")))
        assertEquals(DramaDeepLink(null, null, "Only"), ShareLinks.fromData(mapOf("id" to "0:123%"), "Only"))
        assertNull(ShareLinks.fromData(emptyMap()))

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("freereels://drama/33/2"))
            .putExtra("google.message_id", "m").putExtra(ShareLinks.EXTRA_BOOK_ID, "44")
        assertEquals(DramaDeepLink("33", 1), ShareLinks.fromIntent(intent))
        assertEquals(DramaDeepLink("44", 6), ShareLinks.fromIntent(Intent().putExtra("bookId", "44").putExtra("episode", 7)))
    }
}

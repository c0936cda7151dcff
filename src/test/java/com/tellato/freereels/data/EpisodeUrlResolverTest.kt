package com.tellato.freereels.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class EpisodeUrlResolverTest {
    private val server = TestServer.server

    private fun paths(vararg qualities: Int) = listOf(CdnInfo(videoPathList = qualities.map {
        VideoPath(it, "http://cdn.example/v/$it.mp4", if (it == 1080) 1 else 0)
    }))

    @Test
    fun rushStreamsGoToTheMirrorsFirst() {
        val url = "https://cdn.example/v/1/720.m3u8?t=1"
        val mirrored = server.root + "/v/1/720.m3u8?t=1"
        assertEquals(mirrored, EpisodeUrlResolver.resolve(Episode(videoPath = url), bookId = "41000101"))
        val candidates = EpisodeUrlResolver.streamCandidates(Episode(videoPath = url), bookId = "41000101")
        assertEquals(listOf(mirrored, url, "http://cdn.example/v/1/720.m3u8?t=1"), candidates)
        // Other providers keep their own host, with one candidate.
        assertEquals(listOf(url), EpisodeUrlResolver.streamCandidates(Episode(videoPath = url), bookId = "kalostv:9"))
    }

    @Test
    fun qualityChoiceDependsOnTheProvider() {
        val episode = Episode(cdnList = paths(1080, 540, 480))
        assertEquals("http://cdn.example/v/480.mp4", EpisodeUrlResolver.resolvePublisherUrl(episode, bookId = "41000101"))
        assertEquals("http://cdn.example/v/480.mp4", EpisodeUrlResolver.resolve(episode, bookId = "kalostv:1"))
        assertEquals("http://cdn.example/v/540.mp4", EpisodeUrlResolver.resolve(Episode(cdnList = paths(1080, 540, 360)), bookId = "kalostv:1"))
        assertEquals("http://cdn.example/v/1080.mp4", EpisodeUrlResolver.resolve(Episode(cdnList = paths(1080, 2160)), bookId = "kalostv:1"))
        // An explicit quality takes that entry; no usable URL gives null.
        assertEquals("http://cdn.example/v/1080.mp4", EpisodeUrlResolver.resolve(episode, VideoPath(1080), "kalostv:1"))
        assertNull(EpisodeUrlResolver.resolve(Episode(videoPath = "ftp://x/y.mp4"), bookId = "kalostv:1"))
        assertEquals("offline_41000101_3", EpisodeUrlResolver.contentId("41000101", 3))
    }
}

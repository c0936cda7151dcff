// Stand-in for Media3's androidx.media3.exoplayer.offline.Download, which is not served: a download's
// request, state and progress, as the download index keeps them. Called members only.
package androidx.media3.exoplayer.offline

/**
 * Unlike Media3's, this constructor takes no start or update time, content length or stop reason.
 */
class Download(
    @JvmField val request: DownloadRequest,
    @JvmField val state: Int,
    val bytesDownloaded: Long = 0,
    val percentDownloaded: Float = 0f,
    @JvmField val failureReason: Int = FAILURE_REASON_NONE,
) {
    companion object {
        const val STATE_QUEUED = 0
        const val STATE_STOPPED = 1
        const val STATE_DOWNLOADING = 2
        const val STATE_COMPLETED = 3
        const val STATE_FAILED = 4
        const val STATE_REMOVING = 5
        const val STATE_RESTARTING = 7
        const val FAILURE_REASON_NONE = 0
        const val FAILURE_REASON_UNKNOWN = 1
    }
}

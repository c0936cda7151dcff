package app.playback

/** The download of one episode, by its content id: its state and its progress in percent. */
data class DownloadEntry(
    @JvmField val contentId: String,
    @JvmField val status: DownloadStatus = DownloadStatus.NONE,
    @JvmField val progress: Float = 0f,
)

/** An episode's download state, in the order of Media3's download states: callers switch on the ordinals. */
enum class DownloadStatus { NONE, QUEUED, DOWNLOADING, COMPLETED, FAILED }

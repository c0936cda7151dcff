package app.playback

/** The download of one episode, by its content id: its state and its progress in percent. */
data class DownloadEntry(
    val contentId: String,
    val status: DownloadStatus = DownloadStatus.NONE,
    val progress: Float = 0f,
)

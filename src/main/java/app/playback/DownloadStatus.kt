package app.playback

/** An episode's download state; callers switch on the ordinals, so the order is fixed. */
enum class DownloadStatus { NONE, QUEUED, DOWNLOADING, COMPLETED, FAILED }

package app.playback

/** A download's state as the downloads sheet reads it; the downloads come with the issue "Offline downloads". */
class DownloadEntry(val status: DownloadStatus?)

/** In the order of Media3's download states, whose ordinals the code uses. */
enum class DownloadStatus { NONE, QUEUED, DOWNLOADING, COMPLETED, FAILED }

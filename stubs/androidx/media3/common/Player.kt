// Stand-in for Media3's androidx.media3.common.Player, which is not served: the player interface
// with its listener, states and repeat modes. Called members only.
package androidx.media3.common

interface Player {
    interface Listener {
        fun onPlaybackStateChanged(playbackState: Int) {}
        fun onIsPlayingChanged(isPlaying: Boolean) {}
        fun onPlayerError(error: PlaybackException) {}
    }

    val currentMediaItem: MediaItem?
    val currentTimeline: Timeline
    val currentMediaItemIndex: Int
    val playbackState: Int
    val playbackSuppressionReason: Int
    var playWhenReady: Boolean
    val isPlaying: Boolean
    var repeatMode: Int
    val currentPosition: Long
    val bufferedPosition: Long
    val duration: Long
    var trackSelectionParameters: TrackSelectionParameters

    fun setMediaItem(mediaItem: MediaItem)
    fun setMediaItem(mediaItem: MediaItem, startPositionMs: Long)
    fun prepare()
    fun play()
    fun pause()
    fun seekTo(positionMs: Long)
    fun seekBack()
    fun seekForward()
    fun stop()
    fun release()
    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
        const val REPEAT_MODE_OFF = 0
        const val REPEAT_MODE_ONE = 1
    }
}

// Stand-in for Media3's androidx.media3.exoplayer.ExoPlayer, which is not served: a plain player for
// a device without a video surface. It keeps its media item, its play/pause state and its position
// on the clock (SystemClock), seeks, and its track choices; preparing reads the media's duration
// from its HLS playlist (the sum of its segments), and playback reaches STATE_ENDED there (or
// starts again with REPEAT_MODE_ONE). Media it can't read ends in onPlayerError; prepare() tries
// again. PlayerDevice lists the players built and not released, so a run can see what plays.
// Called members only.
package androidx.media3.exoplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

interface ExoPlayer : Player {
    class Builder(private val context: Context) {
        private var seekBackIncrementMs = 5_000L
        private var seekForwardIncrementMs = 15_000L

        fun setSeekBackIncrementMs(seekBackIncrementMs: Long) = apply { this.seekBackIncrementMs = seekBackIncrementMs }
        fun setSeekForwardIncrementMs(seekForwardIncrementMs: Long) = apply { this.seekForwardIncrementMs = seekForwardIncrementMs }
        /**
         * Each call builds a new player here, whereas Media3's Builder throws when build() is
         * called a second time.
         */
        fun build(): ExoPlayer = ExoPlayerImpl(seekBackIncrementMs, seekForwardIncrementMs).also { PlayerDevice.players.add(it) }
    }
}

/** The players built and not yet released on this device, oldest first. */
object PlayerDevice {
    val players = CopyOnWriteArrayList<ExoPlayer>()
}

internal class ExoPlayerImpl(private val seekBackIncrementMs: Long, private val seekForwardIncrementMs: Long) : ExoPlayer {
    /**
     * Listener calls always come on the main looper here, whereas Media3 uses the looper of the
     * thread that built the player when it has one.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<Player.Listener>()
    private var positionMs = 0L
    // The uptime at which the clock last started, or -1 while it stands still.
    private var clockStart = -1L
    // Counts media loads, so the result of a replaced or released one is dropped.
    private var loadId = 0

    override var currentMediaItem: MediaItem? = null
        private set
    override val currentTimeline: Timeline get() = object : Timeline() {
        private val item = currentMediaItem
        override val windowCount get() = if (item == null) 0 else 1
        override fun getWindow(windowIndex: Int, window: Window) = window.apply { mediaItem = item!! }
    }
    override val currentMediaItemIndex = 0
    /**
     * This is always 0 here, whereas Media3 also reports causes such as a transient loss of audio
     * focus.
     */
    override val playbackSuppressionReason = 0
    /**
     * The value is only stored and no text track is ever chosen from it, unlike Media3, which
     * applies it.
     */
    override var trackSelectionParameters = TrackSelectionParameters.DEFAULT
    override var playbackState = Player.STATE_IDLE
        private set
    override var duration = C.TIME_UNSET
        private set
    override var repeatMode = Player.REPEAT_MODE_OFF
    override var playWhenReady = false
        set(value) = change { field = value }
    override val isPlaying: Boolean get() = playWhenReady && playbackState == Player.STATE_READY
    override val currentPosition: Long
        get() {
            if (clockStart < 0) return positionMs
            val position = positionMs + SystemClock.uptimeMillis() - clockStart
            return if (duration == C.TIME_UNSET) position else minOf(position, duration)
        }
    // Once the media is read, all of it counts as loaded.
    override val bufferedPosition: Long
        get() = if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) maxOf(currentPosition, duration) else currentPosition

    private val endOfMedia = Runnable {
        if (repeatMode == Player.REPEAT_MODE_ONE) change { positionMs = 0 } else change {
            positionMs = duration
            setState(Player.STATE_ENDED)
        }
    }

    override fun setMediaItem(mediaItem: MediaItem) = setMediaItem(mediaItem, 0)

    override fun setMediaItem(mediaItem: MediaItem, startPositionMs: Long) = change {
        loadId++
        currentMediaItem = mediaItem
        positionMs = startPositionMs.coerceAtLeast(0)
        duration = C.TIME_UNSET
        setState(Player.STATE_IDLE)
    }

    override fun prepare() {
        // With no media item, the state stays STATE_IDLE here, whereas Media3 moves to
        // STATE_ENDED.
        val uri = currentMediaItem?.localConfiguration?.uri?.toString() ?: return
        if (playbackState != Player.STATE_IDLE) return
        change { setState(Player.STATE_BUFFERING) }
        val id = ++loadId
        thread(isDaemon = true) {
            val read = runCatching { readDuration(uri) }
            handler.post {
                if (id != loadId) return@post
                read.onSuccess {
                    change {
                        duration = it
                        if (it != C.TIME_UNSET) positionMs = positionMs.coerceAtMost(it)
                        setState(Player.STATE_READY)
                    }
                }
                read.onFailure { e ->
                    change { setState(Player.STATE_IDLE) }
                    // Every failure gets ERROR_CODE_IO_UNSPECIFIED here, whereas Media3 reports
                    // the specific code, such as for a bad HTTP status or a timeout.
                    val error = PlaybackException(e.message, e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED)
                    listeners.forEach { it.onPlayerError(error) }
                }
            }
        }
    }

    override fun play() { playWhenReady = true }
    override fun pause() { playWhenReady = false }

    /** Seeks within the current item; the media's end ends it, a seek back from the end plays on. */
    override fun seekTo(positionMs: Long) = change {
        val end = duration.takeIf { it != C.TIME_UNSET }
        this.positionMs = positionMs.coerceAtLeast(0).let { if (end == null) it else it.coerceAtMost(end) }
        if (playbackState == Player.STATE_ENDED && (end == null || this.positionMs < end)) setState(Player.STATE_READY)
    }

    override fun seekBack() = seekTo(currentPosition - seekBackIncrementMs)
    override fun seekForward() = seekTo(currentPosition + seekForwardIncrementMs)

    override fun stop() = change {
        loadId++
        setState(Player.STATE_IDLE)
    }

    override fun release() {
        stop()
        listeners.clear()
        PlayerDevice.players.remove(this)
    }

    override fun addListener(listener: Player.Listener) { listeners.add(listener) }
    override fun removeListener(listener: Player.Listener) { listeners.remove(listener) }

    private fun setState(state: Int) {
        if (state == playbackState) return
        playbackState = state
        listeners.forEach { it.onPlaybackStateChanged(state) }
    }

    /**
     * Runs [block] with the clock stopped, then restarts it and plans the end while playing; tells
     * the listeners when playing starts or stops.
     */
    private fun change(block: () -> Unit) {
        val wasPlaying = isPlaying
        positionMs = currentPosition
        clockStart = -1
        block()
        handler.removeCallbacks(endOfMedia)
        if (isPlaying) {
            clockStart = SystemClock.uptimeMillis()
            if (duration != C.TIME_UNSET) handler.postDelayed(endOfMedia, (duration - positionMs).coerceAtLeast(0))
        }
        if (isPlaying != wasPlaying) listeners.forEach { it.onIsPlayingChanged(isPlaying) }
    }

    /** The length of an HLS media playlist (the sum of its #EXTINF segments); other media: unknown. */
    private fun readDuration(uri: String): Long {
        // Connect and read time out after 8 s each, as Media3's DefaultHttpDataSource does.
        val connection = URL(uri).openConnection().apply { connectTimeout = 8_000; readTimeout = 8_000 }
        val text = connection.getInputStream().use { it.readBytes() }.toString(Charsets.UTF_8)
        // Other media, such as an MP4 file, still reaches STATE_READY here, but with no duration
        // it never ends, whereas Media3 reads the length from the container.
        if (!text.startsWith("#EXTM3U")) return C.TIME_UNSET
        val seconds = text.lineSequence().filter { it.startsWith("#EXTINF:") }
            .sumOf { it.removePrefix("#EXTINF:").substringBefore(',').toDouble() }
        return if (seconds > 0) (seconds * 1000).toLong() else C.TIME_UNSET
    }
}

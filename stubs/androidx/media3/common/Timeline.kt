// Stand-in for Media3's androidx.media3.common.Timeline, which is not served: the windows (media
// items) a player holds. Called members only.
package androidx.media3.common

abstract class Timeline {
    /** One media item of the timeline. */
    class Window {
        lateinit var mediaItem: MediaItem
    }

    abstract val windowCount: Int

    val isEmpty: Boolean get() = windowCount == 0

    /** Fills [window] with the window at [windowIndex] and returns it. */
    abstract fun getWindow(windowIndex: Int, window: Window): Window
}

// Stand-in for Media3's androidx.media3.common.C, which is not served: the constants the player
// stand-in and its callers use. Called members only.
package androidx.media3.common

object C {
    /** A time or duration that is not known. */
    const val TIME_UNSET = Long.MIN_VALUE + 1
    /** A track the player selects when nothing else asks otherwise. */
    const val SELECTION_FLAG_DEFAULT = 1
    const val TRACK_TYPE_TEXT = 3
}

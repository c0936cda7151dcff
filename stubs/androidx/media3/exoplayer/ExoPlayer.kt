// Stand-in for Media3's ExoPlayer, which is not served: only what the code calls so far. The
// player stand-in itself comes with the issue "Player screen".
package androidx.media3.exoplayer

interface ExoPlayer {
    fun seekTo(positionMs: Long)
}

// Stand-in for Media3's androidx.media3.common.PlaybackException, which is not served: the error
// the player stand-in reports when its media can't be read. Called members only.
package androidx.media3.common

open class PlaybackException(message: String?, cause: Throwable?, @JvmField val errorCode: Int) : Exception(message, cause) {
    companion object {
        const val ERROR_CODE_IO_UNSPECIFIED = 2000
    }
}

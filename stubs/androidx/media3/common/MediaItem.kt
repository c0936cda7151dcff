// Stand-in for Media3's androidx.media3.common.MediaItem, which is not served: a media item built
// from a URI, keeping that URI. Called members only.
package androidx.media3.common

import android.net.Uri

class MediaItem private constructor(
    @JvmField val mediaId: String,
    @JvmField val localConfiguration: LocalConfiguration?,
) {
    class LocalConfiguration(@JvmField val uri: Uri)

    companion object {
        @JvmStatic
        fun fromUri(uri: String): MediaItem = MediaItem(uri, LocalConfiguration(Uri.parse(uri)))
    }
}

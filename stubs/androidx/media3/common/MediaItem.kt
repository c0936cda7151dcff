// Stand-in for Media3's androidx.media3.common.MediaItem, which is not served: a media item built
// from a URI, keeping that URI, its MIME type and its side-loaded subtitle files. Called members
// only.
package androidx.media3.common

import android.net.Uri

class MediaItem private constructor(
    @JvmField val mediaId: String,
    @JvmField val localConfiguration: LocalConfiguration?,
) {
    class LocalConfiguration(
        @JvmField val uri: Uri,
        @JvmField val mimeType: String? = null,
        @JvmField val subtitleConfigurations: List<SubtitleConfiguration> = emptyList(),
    )

    /** A subtitle file played along with the media. */
    class SubtitleConfiguration private constructor(
        @JvmField val uri: Uri,
        @JvmField val mimeType: String?,
        @JvmField val language: String?,
        @JvmField val label: String?,
        @JvmField val selectionFlags: Int,
    ) {
        class Builder(private val uri: Uri) {
            private var mimeType: String? = null
            private var language: String? = null
            private var label: String? = null
            private var selectionFlags = 0

            fun setMimeType(mimeType: String?) = apply { this.mimeType = mimeType }
            fun setLanguage(language: String?) = apply { this.language = language }
            fun setLabel(label: String?) = apply { this.label = label }
            fun setSelectionFlags(selectionFlags: Int) = apply { this.selectionFlags = selectionFlags }
            fun build() = SubtitleConfiguration(uri, mimeType, language, label, selectionFlags)
        }
    }

    class Builder {
        private var uri: Uri? = null
        private var mimeType: String? = null
        private var subtitleConfigurations: List<SubtitleConfiguration> = emptyList()

        fun setUri(uri: Uri?) = apply { this.uri = uri }
        fun setMimeType(mimeType: String?) = apply { this.mimeType = mimeType }
        fun setSubtitleConfigurations(subtitleConfigurations: List<SubtitleConfiguration>) =
            apply { this.subtitleConfigurations = subtitleConfigurations.toList() }

        fun build(): MediaItem = MediaItem(
            uri?.toString().orEmpty(),
            uri?.let { LocalConfiguration(it, mimeType, subtitleConfigurations) },
        )
    }

    companion object {
        @JvmStatic
        fun fromUri(uri: String): MediaItem = Builder().setUri(Uri.parse(uri)).build()
    }
}

// Stand-in for Media3's androidx.media3.common.TrackSelectionParameters, which is not served: the
// text-track choices the app makes (whether text tracks play, the preferred language). Called
// members only.
package androidx.media3.common

class TrackSelectionParameters private constructor(
    @JvmField val disabledTrackTypes: Set<Int>,
    @JvmField val preferredTextLanguages: List<String>,
    @JvmField val selectUndeterminedTextLanguage: Boolean,
) {
    fun buildUpon() = Builder(this)

    class Builder internal constructor(from: TrackSelectionParameters) {
        private val disabledTrackTypes = from.disabledTrackTypes.toMutableSet()
        private var preferredTextLanguages = from.preferredTextLanguages
        private var selectUndeterminedTextLanguage = from.selectUndeterminedTextLanguage

        fun setTrackTypeDisabled(trackType: Int, disabled: Boolean) = apply {
            if (disabled) disabledTrackTypes.add(trackType) else disabledTrackTypes.remove(trackType)
        }
        // The code is kept as given, whereas Media3 normalizes the language code; in both, null
        // clears the list.
        fun setPreferredTextLanguage(language: String?) = apply { preferredTextLanguages = listOfNotNull(language) }
        fun setSelectUndeterminedTextLanguage(select: Boolean) = apply { selectUndeterminedTextLanguage = select }
        fun build() = TrackSelectionParameters(disabledTrackTypes.toSet(), preferredTextLanguages, selectUndeterminedTextLanguage)
    }

    internal companion object {
        val DEFAULT = TrackSelectionParameters(emptySet(), emptyList(), false)
    }
}

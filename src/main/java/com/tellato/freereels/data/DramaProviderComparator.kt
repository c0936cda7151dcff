package com.tellato.freereels.data

import java.util.Comparator
import java.util.Locale

/** Orders providers by display name, ignoring case. */
class DramaProviderComparator : Comparator<DramaProvider> {
    override fun compare(a: DramaProvider, b: DramaProvider): Int {
        // Locale.ROOT keeps lowercasing the same on every device locale. Names equal apart from
        // case compare as 0.
        return a.displayName.lowercase(Locale.ROOT).compareTo(b.displayName.lowercase(Locale.ROOT))
    }
}

package com.tellato.freereels.data

import java.util.Comparator
import java.util.Locale

/** Orders providers by display name, ignoring case. */
class DramaProviderComparator : Comparator<DramaProvider> {
    override fun compare(o: DramaProvider, o1: DramaProvider): Int {
        // Locale.ROOT keeps lowercasing the same on every device locale. Names equal apart from
        // case compare as 0.
        return o.displayName.lowercase(Locale.ROOT).compareTo(o1.displayName.lowercase(Locale.ROOT))
    }
}

/*
 * Names the catalogue providers and encodes the provider into every book id. encode builds ids
 * that fromBookId and rawId take apart again at the ':' separator. RUSH_DRAMA ids have no prefix,
 * and they also catch any id whose prefix names no provider. The other helpers group providers and
 * derive the sub-provider key and the per-provider search storage key.
 */
package com.tellato.freereels.data

/**
 * The catalogues the app reads. A book id carries its provider: "<id>:<raw id>" for every
 * provider but Rush Drama, whose ids stay as its backend sends them.
 */
enum class DramaProvider(val id: String, val displayName: String) {
    RUSH_DRAMA("rush", "Rush Drama"),
    NARTO_DRAMA("narto", "Narto Drama"),
    DRAMABOX("dramabox", "DramaBox"),
    FLIXSTREAM("flixstream", "FlixStream"),
    FREEREELS("freereels", "FreeReels"),
    KALOS_TV("kalostv", "KalosTV"),
    FLARE_FLOW("flareflow", "FlareFlow"),
    MOBO_REELS("moboreels", "MoboReels"),
    IDRAMA("idrama", "iDrama");

    companion object {
        private const val SEPARATOR = ':'

        /** Narto itself and the catalogues that Narto serves as its fixed sub-providers. */
        val NARTO_BACKED_PROVIDERS: Set<DramaProvider> = setOf(NARTO_DRAMA, DRAMABOX, FLIXSTREAM, FREEREELS)

        /** The providers that speak the CdReader protocol. */
        val CD_READER_PROVIDERS: Set<DramaProvider> = setOf(MOBO_REELS, IDRAMA)

        /**
         * For example, DRAMABOX with "42" gives "dramabox:42", while RUSH_DRAMA returns "42"
         * unchanged.
         */
        fun encode(provider: DramaProvider, rawId: String): String =
            if (provider == RUSH_DRAMA) rawId else "${provider.id}$SEPARATOR$rawId"

        /** The provider of [bookId]; an id without a known prefix is a Rush Drama id, a blank one has none. */
        fun fromBookId(bookId: String?): DramaProvider? {
            val id = bookId?.trim().orEmpty()
            if (id.isEmpty()) return null
            // With no ':' the prefix is "", which matches no provider.
            val prefix = id.substringBefore(SEPARATOR, "")
            // RUSH_DRAMA is skipped here, so "rush:7" is a RUSH_DRAMA id kept whole, as is
            // "abc:7".
            return entries.firstOrNull { it != RUSH_DRAMA && it.id == prefix } ?: RUSH_DRAMA
        }

        /** The provider's own id inside [bookId], or null when there is none. */
        fun rawId(bookId: String?): String? {
            val provider = fromBookId(bookId) ?: return null
            // fromBookId returned a provider, so bookId is non-null and non-blank here.
            val id = bookId!!.trim()
            // Drops the prefix and the separator: "dramabox:42" gives "42", while "dramabox:"
            // gives "", so null.
            val raw = if (provider == RUSH_DRAMA) id else id.substring(provider.id.length + 1)
            return raw.takeIf { it.isNotBlank() }
        }

        /**
         * A null provider is in no set, so it gives false.
         */
        fun isNartoBacked(provider: DramaProvider?): Boolean = provider in NARTO_BACKED_PROVIDERS

        fun isNartoBookId(bookId: String?): Boolean = isNartoBacked(fromBookId(bookId))

        /** The Narto sub-provider key that a Narto-backed catalogue always uses; null for Narto itself and the rest. */
        fun fixedNartoSubProviderKey(provider: DramaProvider?): String? =
            provider?.takeIf { it != NARTO_DRAMA && isNartoBacked(it) }?.id

        /** The sub-provider key to send to Narto: the fixed one, else the chosen sub-provider, else none (""). */
        fun effectiveNartoSubProviderKey(provider: DramaProvider?, selectedSubProviderId: String?): String =
            fixedNartoSubProviderKey(provider)
                ?: selectedSubProviderId?.trim()?.takeIf { isNartoBacked(provider) }.orEmpty()

        /** Where a search within [provider] (and its Narto sub-provider) is kept apart from the others. */
        fun searchStorageKey(provider: DramaProvider?, selectedSubProviderId: String?): String {
            val base = provider?.id ?: RUSH_DRAMA.id
            val sub = effectiveNartoSubProviderKey(provider, selectedSubProviderId)
            // For example, NARTO_DRAMA with " abc " gives "narto/abc". DRAMABOX always gives
            // "dramabox", since its fixed key equals the base. A null provider gives "rush".
            return if (sub.isEmpty() || sub == base) base else "$base/$sub"
        }

        /** A provider can be chosen in Sources when the app has a loader for its catalogue. */
        fun isSourceProviderEnabled(provider: DramaProvider?): Boolean =
            provider == RUSH_DRAMA || provider == KALOS_TV || provider == FLARE_FLOW ||
                provider in NARTO_BACKED_PROVIDERS || provider in CD_READER_PROVIDERS
    }
}

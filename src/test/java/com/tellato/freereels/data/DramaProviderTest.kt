package com.tellato.freereels.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DramaProviderTest {
    @Test
    fun encodedIdsDecodeBackToProviderAndRawId() {
        for (provider in DramaProvider.entries) {
            val id = DramaProvider.encode(provider, "slug/a:b")
            assertEquals(provider, DramaProvider.fromBookId(id))
            assertEquals("slug/a:b", DramaProvider.rawId(id))
        }
        // Rush ids carry no prefix, and an unknown prefix is part of a Rush id.
        assertEquals("41000101", DramaProvider.encode(DramaProvider.RUSH_DRAMA, "41000101"))
        assertEquals(DramaProvider.RUSH_DRAMA, DramaProvider.fromBookId("other:7"))
        assertEquals("other:7", DramaProvider.rawId("other:7"))
        assertNull(DramaProvider.fromBookId("  "))
        assertNull(DramaProvider.rawId(null))
        assertNull(DramaProvider.rawId("kalostv:"))
    }

    @Test
    fun nartoKeysFollowTheFixedOrChosenSubProvider() {
        assertTrue(DramaProvider.isNartoBookId("dramabox:slug/x"))
        assertFalse(DramaProvider.isNartoBookId("kalostv:1"))
        assertEquals("flixstream", DramaProvider.fixedNartoSubProviderKey(DramaProvider.FLIXSTREAM))
        assertNull(DramaProvider.fixedNartoSubProviderKey(DramaProvider.NARTO_DRAMA))
        assertEquals("flixstream", DramaProvider.effectiveNartoSubProviderKey(DramaProvider.FLIXSTREAM, "other"))
        assertEquals("reelshort", DramaProvider.effectiveNartoSubProviderKey(DramaProvider.NARTO_DRAMA, "reelshort"))
        assertEquals("", DramaProvider.effectiveNartoSubProviderKey(DramaProvider.KALOS_TV, "reelshort"))
        assertEquals("narto/reelshort", DramaProvider.searchStorageKey(DramaProvider.NARTO_DRAMA, "reelshort"))
        assertEquals("dramabox", DramaProvider.searchStorageKey(DramaProvider.DRAMABOX, null))
        assertEquals("kalostv", DramaProvider.searchStorageKey(DramaProvider.KALOS_TV, "x"))
    }
}

/*
 * Hands each call straight to CdReaderMapper and adds only the IDRAMA provider when converting a
 * show, so both sources share one set of mapping and play-URL rules.
 */
package com.tellato.freereels.data

object IDramaMapper {
    fun toDrama(show: CdReaderShow): Drama =
        CdReaderMapper.toDrama(show, DramaProvider.IDRAMA)

    fun toEpisode(episode: CdReaderEpisode): Episode =
        CdReaderMapper.toEpisode(episode)

    fun isSignedPlayUrl(url: String?): Boolean =
        CdReaderMapper.isSignedPlayUrl(url)

    fun normalizePlayUrl(url: String): String =
        CdReaderMapper.normalizePlayUrl(url)

    fun pickPlayUrl(episode: CdReaderEpisode): String? =
        CdReaderMapper.pickPlayUrl(episode)
}

/*
 * Adapts CdReader show and episode data for the MOBO_REELS provider by delegating every call to
 * CdReaderMapper; only toDrama adds a provider argument.
 */
package com.tellato.freereels.data

object MoboReelsMapper {

    fun toDrama(show: CdReaderShow): Drama = CdReaderMapper.toDrama(show, DramaProvider.MOBO_REELS)

    fun toEpisode(episode: CdReaderEpisode): Episode = CdReaderMapper.toEpisode(episode)

    fun isSignedPlayUrl(url: String?): Boolean = CdReaderMapper.isSignedPlayUrl(url)

    fun normalizePlayUrl(url: String): String? = CdReaderMapper.normalizePlayUrl(url)

    fun pickPlayUrl(episode: CdReaderEpisode): String? = CdReaderMapper.pickPlayUrl(episode)
}

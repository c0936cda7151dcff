package app.provider

import com.tellato.freereels.data.CdReaderEpisode
import com.tellato.freereels.data.CdReaderService
import com.tellato.freereels.data.CdReaderShow
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.Episode

/**
 * One provider of the CdReader protocol (MoboReels, IDrama): its service and the mappers that
 * turn its shows and episodes into the app's models under its own ids.
 */
class ProviderRepository(
    val provider: DramaProvider,
    val service: CdReaderService,
    val toDrama: (CdReaderShow) -> Drama,
    val toEpisode: (CdReaderEpisode) -> Episode,
)

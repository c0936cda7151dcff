/*
 * Sends a forced episode load to the view model method for the book's provider, checking in order
 * three named providers, then the CD reader provider set, then a Narto book id test. A book that
 * matches none of these loads nothing, and neither does a call in reserve mode.
 */
package app.drama.ui

import app.drama.DramaViewModel
import com.tellato.freereels.data.DramaProvider

/**
 * Loads episode [episodeIndex] of [dramaBookId] from the provider the book belongs to.
 * Does nothing when [reserveMode] is set.
 */
internal class ProviderUnlockAction(
    val reserveMode: Boolean,
    val vm: DramaViewModel,
    val dramaBookId: String,
    val episodeIndex: Int,
) : Function0<Unit> {
    override fun invoke() {
        if (reserveMode) return
        val bookProvider = DramaProvider.fromBookId(dramaBookId)
        when (bookProvider) {
            DramaProvider.RUSH_DRAMA -> vm.prefetchRushDramaEpisode(dramaBookId, episodeIndex, forceLoad = true)
            DramaProvider.KALOS_TV -> vm.prefetchKalosTvEpisode(dramaBookId, episodeIndex, force = true)
            DramaProvider.FLARE_FLOW -> vm.prefetchFlareFlowEpisode(dramaBookId, episodeIndex, force = true)
            in DramaProvider.CD_READER_PROVIDERS -> vm.prefetchCdReaderEpisode(dramaBookId, episodeIndex, force = true)
            else -> if (DramaProvider.isNartoBookId(dramaBookId)) {
                vm.prefetchNartoEpisode(dramaBookId, episodeIndex, force = true)
            }
        }
    }
}

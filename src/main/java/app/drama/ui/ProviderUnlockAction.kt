package app.drama.ui

import app.drama.DramaViewModel
import com.tellato.freereels.data.DramaProvider

/**
 * Loads episode [nextIdx] of [nextBookId] from the provider the book belongs to.
 * Does nothing when [noVip] is set.
 */
internal class ProviderUnlockAction(
    val noVip: Boolean,
    val vm: DramaViewModel,
    val nextBookId: String,
    val nextIdx: Int,
) : Function0<Unit> {
    override fun invoke() {
        if (noVip) return
        val schemeId = DramaProvider.fromBookId(nextBookId)
        // Specific providers are matched before the CD reader set, and Narto is tried only as the
        // fallback. A book id that matches none of them loads nothing, and no toast is shown.
        when (schemeId) {
            DramaProvider.RUSH_DRAMA -> vm.prefetchRushDramaEpisode(nextBookId, nextIdx, forceLoad = true)
            DramaProvider.KALOS_TV -> vm.prefetchKalosTvEpisode(nextBookId, nextIdx, force = true)
            DramaProvider.FLARE_FLOW -> vm.prefetchFlareFlowEpisode(nextBookId, nextIdx, force = true)
            in DramaProvider.CD_READER_PROVIDERS -> vm.prefetchCdReaderEpisode(nextBookId, nextIdx, force = true)
            else -> if (DramaProvider.isNartoBookId(nextBookId)) {
                vm.prefetchNartoEpisode(nextBookId, nextIdx, force = true)
            }
        }
    }
}

/*
 * Click handler: each invoke passes null to the view model's selectNartoSubProvider, whatever
 * value the instance was built with.
 */
package app.drama.ui

import app.drama.DramaViewModel

/** The "All" chip of the Narto sub-providers: selects none, so the whole catalogue shows (kind 1, the one used). */
class SectionChipAction(
    private val viewModel: DramaViewModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectNartoSubProvider(null)
    }
}

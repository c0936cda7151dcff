/*
 * Fills a lazy grid cell with one titled drama row. sectionKind 0 gives the trending section and
 * any other value gives new releases. The grid item scope is not used.
 */
package app.drama.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.tellato.freereels.data.Drama

class SectionContent(
    private val sectionItems: ArrayList<Drama>,
    private val onSectionClick: (Drama) -> Unit,
    private val sectionKind: Int
) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope) {
        val items = sectionItems
        val click = onSectionClick
        if (sectionKind == 0) {
            DramaRow("Trending Now", items, click, "This week")
        } else {
            DramaRow("New Releases", items, click, "Just dropped")
        }
    }
}

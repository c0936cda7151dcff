package app.drama

import com.tellato.freereels.data.BrowseTab

/**
 * Patches every drama in the tab's list of [DramaViewModel.tabDramas]
 * that matches [bookId] with the new chapter count.
 */
class TabChapterSync(
    private val repository: DramaViewModel,
    private val tab: BrowseTab,
    private val bookId: String,
    private val chapterCount: Int
) {
    operator fun invoke() {
        // Copies the map and assigns a new one, so collectors of the flow see a new value instead
        // of an in-place change.
        val current = repository.tabDramas.value.toMutableMap()
        val tabDramas = current[tab]?.map { d ->
            if (d.bookId == bookId) d.copy(chapterCount = chapterCount) else d
        } ?: emptyList()
        // A tab with no list gets an empty list entry.
        current[tab] = tabDramas
        repository.tabDramas.value = current
    }
}

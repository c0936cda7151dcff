/*
 * Ties a view model to one book id so that book's next page of related dramas can be fetched later
 * as a prefetch.
 */
package app.drama

internal class RecommendationsLoader(
    private val viewModel: DramaViewModel,
    private val bookId: String
) {
    /**
     * Loads the next page of related dramas for the current drama data.
     */
    suspend fun load() {
        viewModel.loadDramas(currentBookId = bookId, currentBook = viewModel.selectedDrama.value, isPrefetch = true)
    }
}

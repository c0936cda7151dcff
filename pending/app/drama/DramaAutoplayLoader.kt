package app.drama

private class DramaAutoplayLoader(
    private val viewModel: DramaViewModel,
    private val bookId: String
) {
    /**
     * Reloads using the current drama data, flagged as a player auto-skip.
     */
    suspend fun load() {
        viewModel.loadDramas(bookId = bookId, drama = viewModel.dramaData.value, isPlayerAutoSkip = true)
    }
}

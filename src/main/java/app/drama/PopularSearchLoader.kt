package app.drama

import com.tellato.freereels.data.RetrofitClient

class PopularSearchLoader(private val viewModel: DramaViewModel) {
    suspend fun load() {
        try {
            // Names are trimmed, blank ones dropped, duplicates removed, capped at 16.
            val titles =
                viewModel.parseDramaArray(RetrofitClient.api.getPopularSearch())
                    .mapNotNull { it.bookName?.trim()?.takeIf { value -> value.isNotBlank() } }
                    .distinct()
                    .take(16)
            when {
                titles.isNotEmpty() -> viewModel.searchSuggestions.value = titles
                else -> {
                    // Fall back to trending titles when no popular searches are available
                    val trendingTitles =
                        viewModel.parseDramaArray(RetrofitClient.api.getTrending())
                            .mapNotNull { it.bookName?.trim()?.takeIf { value -> value.isNotBlank() } }
                            .distinct()
                            .take(16)
                    // If trending is empty too, searchSuggestions keeps its previous value.
                    if (trendingTitles.isNotEmpty()) {
                        viewModel.searchSuggestions.value = trendingTitles
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, including in the trending fallback, leaves searchSuggestions unchanged.
            e.printStackTrace()
        }
    }
}

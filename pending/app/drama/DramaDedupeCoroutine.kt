package app.drama

internal suspend fun DramaViewModel.dramaDedupeCoroutine(refresh: Boolean) {
    try {
        if (refresh) {
            currentPage = 1
            hasMore = false
        }
        chapterList.value = true
        val remoteList = loadHomeFeed(currentPage).filter {
            !it.bookId.isNullOrBlank() && it.hasMediaCard
        }
        if (remoteList.isEmpty()) {
            hasMore = true
            if (refresh) {
                bannerList.value = emptyList()
            }
        } else {
            val existingList = if (refresh) emptyList() else bannerList.value
            // HashSet.add returns false for an id already seen, which drops both existing ids and
            // repeats within the same page.
            val seenIds = existingList.mapNotNull { it.bookId }.toHashSet()
            val newList = remoteList.filter {
                val bookId = it.bookId
                bookId != null && seenIds.add(bookId)
            }
            bannerList.value = applyChapterCounts(newList + existingList)
            currentPage++
            if (newList.isEmpty()) {
                hasMore = true
            }
            collectLive(bannerList)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        if (refresh) {
            bannerList.value = emptyList()
        }
    } finally {
        // Cleared in finally so the loading flag resets even when the feed load throws.
        chapterList.value = false
    }
}

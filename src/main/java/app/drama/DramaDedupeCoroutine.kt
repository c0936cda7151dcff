/*
 * Loads the next for-you page into forYouDramas, keeping only rows with a book id and a media
 * card, appending unseen ids unless refreshing, then advancing forYouPage.
 */
package app.drama

internal suspend fun DramaViewModel.dramaDedupeCoroutine(refresh: Boolean) {
    try {
        if (refresh) {
            forYouPage = 1
            forYouEndReached = false
        }
        forYouLoading.value = true
        val remoteList = loadForYouFeed(forYouPage).filter {
            !it.bookId.isNullOrBlank() && it.hasMediaCard
        }
        if (remoteList.isEmpty()) {
            forYouEndReached = true
            if (refresh) {
                forYouDramas.value = emptyList()
            }
        } else {
            val existingList = if (refresh) emptyList() else forYouDramas.value
            val seenIds = existingList.mapNotNull { it.bookId }.toHashSet()
            val newList = remoteList.filter {
                val bookId = it.bookId
                // add returns false for an id already in the set, so existing rows A,B and a
                // remote page B,C,C keep only C.
                bookId != null && seenIds.add(bookId)
            }
            forYouDramas.value = applyChapterCounts(existingList + newList)
            forYouPage++
            if (newList.isEmpty()) {
                forYouEndReached = true
            }
            loadMissingChapters(forYouDramas)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        if (refresh) {
            forYouDramas.value = emptyList()
        }
    } finally {
        forYouLoading.value = false
    }
}

/*
 * Resolves a drama from a name by trying three sources in order: cached dramas, the search API,
 * then the fallback search API, returning the first match found. Network or parse failures count
 * as no results.
 */
package app.drama

import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.RetrofitClient

// An exact name match wins; otherwise the first partial match with a usable book id.
fun findDramaByName(name: String, dramas: List<Drama>): Drama? {
    val exact = dramas.firstOrNull { it.bookName.equals(name, ignoreCase = true) }
    if (exact != null) return exact
    return dramas.firstOrNull {
        val bookName = it.bookName
        bookName != null && bookName.contains(name, ignoreCase = true) && !it.bookId.isNullOrBlank()
    }
}

suspend fun searchDramaByName(viewModel: DramaViewModel, query: String): Drama? {
    val trimmed = query.trim()
    // Blank queries return null without any lookup.
    if (trimmed.isEmpty()) return null
    // Check locally matched dramas first
    val localMatch = viewModel.searchCachedDramas(trimmed)
    // Cached results are not filtered by book id, so an exact local match is returned even with a
    // blank id.
    val localFound = findDramaByName(trimmed, localMatch)
    if (localFound != null) return localFound
    // Try search API
    val searchResults = runCatching {
        val json = RetrofitClient.api.searchDramas(trimmed, "1")
        viewModel.parseDramaArray(json)
    }.getOrDefault(emptyList())
    // Results with blank ids are dropped here, so an API exact match also needs an id.
    val filtered = searchResults.filter { !it.bookId.isNullOrBlank() }
    val found = findDramaByName(trimmed, filtered)
    if (found != null) return found
    // Try fallback search
    val fallbackResults = runCatching {
        val json = RetrofitClient.api.searchDramasFallback(trimmed, "1")
        viewModel.parseDramaArray(json)
    }.getOrDefault(emptyList())
    val fallbackFiltered = fallbackResults.filter { !it.bookId.isNullOrBlank() }
    return findDramaByName(trimmed, fallbackFiltered)
}

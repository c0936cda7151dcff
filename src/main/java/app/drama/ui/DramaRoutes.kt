/*
 * Builds route strings; Uri.encode escapes characters such as '/' in ids and genres, while the
 * episode index is written as a plain number.
 */
package app.drama.ui

import android.net.Uri

/** The app's top-level routes, with their arguments encoded as one path segment each. */
object DramaRoutes {
    fun detail(bookId: String): String = "detail/${Uri.encode(bookId)}"

    fun episode(episodeIndex: Int, bookId: String): String = "player/${Uri.encode(bookId)}/$episodeIndex"

    fun genre(genre: String): String = "genre/${Uri.encode(genre)}"
}

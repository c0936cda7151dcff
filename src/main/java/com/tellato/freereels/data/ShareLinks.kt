/*
 * Builds and parses links that open a drama, optionally at a given episode. For outgoing links,
 * webUrl and shareIntent produce the https share link and a plain-text send intent, and
 * launchShare wraps that intent in a chooser; appUri builds the in-app scheme form. For incoming
 * links, fromIntent combines two parsers: fromUri, for the app scheme and two recognised web
 * hosts, and fromData, for key/value maps such as intent extras, which first tries any nested link
 * through fromUri. Outgoing episode numbers are 1-based, while every parsed DramaDeepLink carries
 * a 0-based episodeIndex.
 */
package com.tellato.freereels.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Shareable links:
 * - Web: `https://host/share.php?d={bookId}[&ep=N][&n=title]`
 * - Custom scheme (in-app only):   `freereels://drama/{bookId}/{episode}`
 *
 * Only the **https** URL is shared.
 */
object ShareLinks {
    /**
     * fromUri matches hosts against its own string literals rather than this constant.
     */
    const val WEB_ORIGIN = "https://video-app.example"
    const val PLAY_STORE = "https://play.google.com/store/apps/details?id=com.tellato.freereels"
    const val APP_SCHEME = "freereels"

    // Intent extra keys for a book id and its title.
    const val EXTRA_BOOK_ID = "bookId"
    /**
     * The title key is also looked up first by fromData, so extras written under these keys parse
     * back.
     */
    const val EXTRA_TITLE = "bookName"

    /**
     * Parses a deep link from a data map: a nested `link` / `url` value wins,
     * then the individual id / episode / title fields are used.
     */
    fun fromData(
        data: Map<String, String>,
        fallbackTitle: String? = null,
    ): DramaDeepLink? {
        // An empty map with a usable fallback title still continues and yields a link with only a
        // title.
        if (data.isEmpty() && fallbackTitle.isNullOrBlank()) return null

        val nestedLink = data.firstValue("link", "url", "deep_link", "deeplink")
        if (nestedLink != null) {
            // If the nested value does not parse as a recognised link, parsing continues with the
            // flat fields below.
            val fromLink = runCatching { Uri.parse(nestedLink) }.getOrNull()
                ?.let { fromUri(it) }
            if (fromLink != null) return fromLink
        }

        val bookId = data.firstValue(
            "bookId",
            "book_id",
            "dramaId",
            "drama_id",
            "d",
            "vod_id",
            "resourceId",
        ) ?: data.firstValue("id")?.takeIf {
            // ignore ids that look like message ids ("0:..." or containing ':' / '%')
            !it.contains(':') && !it.contains('%') && !it.startsWith("0:")
        }
        // A 0-based index takes priority and accepts 0; the 1-based ep/episode must be positive
        // and is shifted down, so ep=3 gives index 2 and ep=0 gives null.
        val episodeIndex = data.firstValue("episodeIndex", "episode_index")
            ?.toIntOrNull()
            ?.takeIf { it >= 0 }
            ?: data.firstValue("ep", "episode")
                ?.toIntOrNull()
                ?.takeIf { it > 0 }
                ?.minus(1)
        // Title keys are tried before "title", and a trimmed fallback title is used only when the
        // map supplies neither.
        val bookName = data.firstValue("bookName", "dramaName", "name", "n")
            ?: data.firstValue("title")
            ?: fallbackTitle?.trim()?.takeIf { it.isNotBlank() }

        // A link needs at least an id or a title; an episode on its own yields null.
        return if (bookId.isNullOrBlank() && bookName.isNullOrBlank()) {
            null
        } else {
            DramaDeepLink(
                bookId = bookId,
                episodeIndex = episodeIndex,
                titleQuery = bookName,
            )
        }
    }

    /**
     * Keys are tried in argument order, so an earlier alias wins. For each key, an exact non-blank
     * match is checked before a case-insensitive match, and the result is trimmed.
     */
    private fun Map<String, String>.firstValue(vararg keys: String): String? {
        for (key in keys) {
            val value = this[key]?.trim()?.takeIf { it.isNotBlank() }
            if (value != null) return value
            val alt = entries.firstOrNull { it.key.equals(key, ignoreCase = true) }?.value?.trim()
            if (!alt.isNullOrBlank()) return alt
        }
        return null
    }

    /** Collects the intent's non-blank extras as strings, skipping messaging system keys. */
    private fun extrasMap(intent: Intent): Map<String, String> {
        val extras = intent.extras ?: return emptyMap()
        val map = LinkedHashMap<String, String>()
        for (key in extras.keySet()) {
            // Keys added by the push messaging layer are skipped so they cannot be read as ids or
            // titles, for example a message id under "id".
            if (key.isNullOrBlank() || key.startsWith("google.") ||
                key.startsWith("gcm.") ||
                key == "from" ||
                key == "collapse_key" ||
                key == "foreground"
            ) {
                continue
            }
            // Non-string extras, such as an int episode, are converted with toString so fromData
            // can parse them as numbers.
            val value = intent.getStringExtra(key) ?: extras.get(key)?.toString() ?: continue
            if (value.isNotBlank()) {
                map[key] = value
            }
        }
        return map
    }

    fun fromIntent(intent: Intent?): DramaDeepLink? {
        if (intent == null) return null

        val fromData = fromData(extrasMap(intent))

        // If intent.data gives no link, dataString is parsed again as a second attempt.
        val fromUri = fromUri(intent.data)
            ?: intent.dataString?.let { runCatching { Uri.parse(it) }.getOrNull() }?.let { fromUri(it) }

        // Prefer the first result that carries a book id.
        return listOfNotNull(fromUri, fromData).firstOrNull { !it.bookId.isNullOrBlank() }
            ?: fromUri
            ?: fromData
    }

    /** Share the web link only (plain `https://` text — never app-only `freereels://`). */
    fun launchShare(
        context: Context,
        bookId: String,
        title: String?,
        episodeNumber: Int? = null,
    ) {
        val send = shareIntent(bookId, title, episodeNumber)
        val chooser = Intent.createChooser(send, "Share")
        // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity fails.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }

    fun shareIntent(
        bookId: String,
        title: String?,
        episodeNumber: Int? = null,
    ): Intent {
        val url = webUrl(bookId, episodeNumber, title)
        // The text has an optional title line, an optional "Episode N" line, a fixed tagline and
        // the URL last.
        val text = buildString {
            if (!title.isNullOrBlank()) append(title).append('\n')
            if (episodeNumber != null && episodeNumber > 0) append("Episode ").append(episodeNumber).append('\n')
            append("Watch on Free Short Drama\n")
            append(url)
        }
        return Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // A null title falls back to a fixed subject, but a blank title is passed through
            // unchanged.
            putExtra(Intent.EXTRA_SUBJECT, title ?: "Free Short Drama")
            putExtra(Intent.EXTRA_TEXT, text)
        }
    }

    fun webUrl(bookId: String, episodeNumber: Int? = null, bookName: String? = null): String {
        // appendQueryParameter percent-encodes values, so ("abc", 3, "My Show") gives
        // share.php?d=abc&ep=3&n=My%20Show.
        val builder = Uri.parse("$WEB_ORIGIN/share.php").buildUpon()
            .appendQueryParameter("d", bookId)
        if (episodeNumber != null && episodeNumber > 0) {
            builder.appendQueryParameter("ep", episodeNumber.toString())
        }
        if (!bookName.isNullOrBlank()) {
            builder.appendQueryParameter("n", bookName)
        }
        return builder.build().toString()
    }

    fun appUri(bookId: String, episodeNumber: Int? = null): Uri {
        val builder = Uri.Builder()
            .scheme(APP_SCHEME)
            .authority("drama")
            .appendPath(bookId)
        // Without a positive episode the URI ends at the id, and fromUri then returns a null
        // episodeIndex.
        if (episodeNumber != null && episodeNumber > 0) {
            builder.appendPath(episodeNumber.toString())
        }
        return builder.build()
    }

    fun fromUri(uri: Uri?): DramaDeepLink? {
        if (uri == null) return null
        val scheme = uri.scheme?.lowercase().orEmpty()
        val host = uri.host?.lowercase().orEmpty()
        val pathSegments = uri.pathSegments

        val bookId: String
        val episodeNumber: Int?
        when {
            scheme == APP_SCHEME && (host == "drama" || host.isEmpty()) -> {
                bookId = pathSegments.dropWhile { it.equals("drama", ignoreCase = true) }.firstOrNull().orEmpty()
                // The episode is the segment right after the id.
                episodeNumber = pathSegments.dropWhile { it.equals("drama", ignoreCase = true) }.getOrNull(1)
                    ?.toIntOrNull()
            }
            (scheme == "https" || scheme == "http") &&
                (host.removePrefix("www.") == "video-app.example" || host.removePrefix("www.") == "videoshare.example") -> {
                // /share.php/d/{bookId}
                val rest = pathSegments.dropWhile { it.equals("share.php", ignoreCase = true) }
                val fromSharePath = if (rest.firstOrNull() == "d") rest.getOrNull(1) else null
                // /d/{bookId}/{episode}
                val fromSegments = if (pathSegments.firstOrNull() == "d") pathSegments.getOrNull(1) else null
                // Query parameters take priority over path forms: d, then id, then
                // /share.php/d/{id}, then /d/{id}.
                bookId = uri.getQueryParameter("d")
                    ?: uri.getQueryParameter("id")
                    ?: fromSharePath
                    ?: fromSegments
                    ?: ""
                // The episode is found as ?ep, then ?episode, then the third segment of
                // /d/{id}/{ep}; for example, /d/abc/4 gives 4.
                episodeNumber = uri.getQueryParameter("ep")?.toIntOrNull()
                    ?: uri.getQueryParameter("episode")?.toIntOrNull()
                    ?: if (pathSegments.firstOrNull() == "d") {
                        pathSegments.getOrNull(2)?.toIntOrNull()
                    } else {
                        null
                    }
            }
            else -> return null
        }

        // Unlike fromData, a URI with a title but no id is rejected.
        if (bookId.isBlank()) return null
        // The 1-based episode is converted to an index, so 3 becomes 2; 0 and negative values are
        // dropped.
        val episodeIndex = episodeNumber?.takeIf { it > 0 }?.minus(1)
        val bookName = uri.getQueryParameter("n")
            ?: uri.getQueryParameter("title")
            ?: uri.getQueryParameter("name")
        return DramaDeepLink(
            bookId = bookId,
            episodeIndex = episodeIndex,
            titleQuery = bookName?.trim()?.takeIf { it.isNotBlank() },
        )
    }
}

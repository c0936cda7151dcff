/*
 * Loose text helpers for catalogue data. One checks that a poster link looks like a real image
 * URL, one reads a video height from a resolution string, and two turn raw genre values into
 * display labels. Each is a pure top-level function with no shared state. The JvmName sets their
 * Java facade class to ModelsKt.
 */
@file:JvmName("ModelsKt")

package com.tellato.freereels.data

fun isUsablePosterUrl(url: String?): Boolean {
    val value = url?.trim().orEmpty()
    if (value.length < 12) return false
    if (!(value.startsWith("http://") || value.startsWith("https://"))) return false
    val lower = value.lowercase()
    if (lower.contains("null") || lower.contains("undefined")) return false
    if (lower.contains("placeholder") || lower.contains("nopic") || lower.contains("no_pic")) return false
    if (lower.contains("default_cover") || lower.contains("default-cover")) return false
    // Reject links that point at video or audio files instead of images
    return !Regex("\\.(mp4|m3u8|ts|mov|mkv|avi|webm|mp3|m4a)(\\?|$)").containsMatchIn(lower)
}

/**
 * Null, empty or whitespace-only input gives null before the regex runs.
 */
fun parseVideoHeight(resolution: String?): Int? {
    if (resolution.isNullOrBlank()) return null
    // The optional "width x" prefix is consumed but not captured, so spaces and the × sign work
    // too: "1920 × 1080" gives 1080.
    val matches = Regex("(?:\\d+\\s*[xX×]\\s*)?(\\d+)").findAll(resolution).mapNotNull { it.groupValues[1].toIntOrNull() }.toList()
    // Only the first height counts: "1280x720" gives 720 and "720p" gives 720. A run too large
    // for Int is skipped, and zero gives null.
    return matches.firstOrNull()?.takeIf { it > 0 }
}

/**
 * The text is lowercased before the first letter of each word is titled, so "ACTION" gives
 * "Action".
 */
fun toDisplayGenre(raw: String): String {
    val normalized = raw.lowercase()
    // Splits on spaces, slashes, underscores and hyphens, so "sci-fi_romance" becomes "Sci Fi
    // Romance".
    val parts = if (normalized.contains(Regex("[\\s/_-]+"))) {
        normalized.split(Regex("[\\s/_-]+"))
    } else {
        listOf(normalized)
    }
    // The filter drops empty pieces left by leading, trailing or doubled separators, so "/drama/"
    // gives "Drama" and "" gives "".
    return parts
        .filter { it.isNotBlank() }
        .joinToString(" ") { part -> part.replaceFirstChar { it.titlecaseChar() } }
}

fun toGenreLabel(raw: Any): String {
    // A String skips the field lookup entirely, so "name=Revenge" comes back as it is. A Number
    // keeps its toString(), so 3 gives "3" and 2.5 gives "2.5".
    val text = when (raw) {
        is String -> raw
        is Number -> raw.toString()
        else -> {
            val str = raw.toString()
            // Pulls the value of a name-like field from toString(), e.g. "{name=Revenge, id=3}"
            // gives "Revenge". With no match the whole string is kept.
            val namePattern = Regex("(?:name|tagName|tag_name|title|label)\\s*[=:]\\s*\"?([^,\"}\\]]+)", RegexOption.IGNORE_CASE)
            namePattern.find(str)?.groupValues?.getOrNull(1) ?: str
        }
    }
    // Surrounding quotes and braces are stripped, then the label is capped at 18 characters.
    return text.trim().trim('"', '\'', '{', '}').take(18)
}

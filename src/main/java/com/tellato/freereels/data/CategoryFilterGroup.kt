/*
 * Models a category filter as a group with a key, a display label and an ordered list of option
 * strings. It also supplies six predefined groups as a ready-made fallback list.
 */
package com.tellato.freereels.data

/**
 * Every fallback group lists "All" first, ahead of its specific options. The key is a short
 * identifier such as "new_time", while the label is the text shown, and the two often differ.
 */
data class CategoryFilterGroup(
    val key: String,
    val label: String,
    val options: List<String>,
) {
    companion object {
        /**
         * Callers get the groups in list order: theme, background, audience, local (labelled
         * Language), new_time (labelled Released) and sort. Because keys and labels differ, such
         * as "local" versus "Language", lookups must match on key rather than label.
         */
        val FALLBACK = listOf(
            CategoryFilterGroup(
                key = "theme",
                label = "Theme",
                options =
                    listOf(
                        "All",
                        "Comeback Story",
                        "Contract Lovers",
                        "Family Drama",
                        "Fantasy",
                        "Flash Marriage",
                        "Hidden Identity",
                        "Love After Marriage",
                        "Mistaken Identity",
                        "One Night Stand",
                        "Reunion",
                        "Revenge",
                        "Second Chance",
                        "Sweet",
                        "Sweet Romance",
                        "Toxic Love",
                    ),
            ),
            CategoryFilterGroup(
                key = "background",
                label = "Background",
                options =
                    listOf(
                        "All",
                        "Billionaire",
                        "Heiress",
                        "Independent Woman",
                        "Innocent Damsel",
                        "Playing Dumb",
                        "Strong Heroine",
                        "Strong-Willed",
                    ),
            ),
            CategoryFilterGroup(
                key = "audience",
                label = "Audience",
                options = listOf("All", "Female", "Male"),
            ),
            CategoryFilterGroup(
                key = "local",
                label = "Language",
                options = listOf("All", "Dubbed", "Native", "Subtitles"),
            ),
            CategoryFilterGroup(
                key = "new_time",
                label = "Released",
                options =
                    listOf(
                        "All",
                        "Today",
                        "New in 7 days",
                        "New in 14 days",
                        "New in 30 days",
                        "New in 90 days",
                    ),
            ),
            CategoryFilterGroup(
                key = "sort",
                label = "Sort",
                options = listOf("All", "Newest", "Most Popular"),
            ),
        )
    }
}

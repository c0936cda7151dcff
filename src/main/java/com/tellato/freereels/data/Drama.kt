/*
 * Drama is a Gson-mapped record that accepts many alternate JSON key names, so feeds with
 * different field naming all fill one model. Its computed properties choose a cover, clean up the
 * genre tags and pick an optional "Hot" or "New" ribbon from the badge, icon type and best flag.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class Drama(
    @field:SerializedName("bookId", alternate = ["id", "book_id", "dramaId", "drama_id", "bookid", "dramaid", "resourceId", "resource_id", "vod_id"])
    val bookId: String? = null,
    @field:SerializedName("bookName", alternate = ["name", "title", "book_name", "dramaName", "drama_name", "vod_name"])
    val bookName: String? = null,
    // 横版封面
    @field:SerializedName("coverWap", alternate = ["cover_wap", "coverWapUrl", "horizontal_cover"])
    val coverWap: String? = null,
    // 竖版封面
    @field:SerializedName("cover", alternate = ["cover_url", "image", "vertical_cover", "poster", "vod_pic", "pic"])
    val cover: String? = null,
    @field:SerializedName("chapterCount", alternate = ["episodes_count", "total_episodes", "chapters", "total", "vod_total", "video_count", "serial"])
    val chapterCount: Int? = 0,
    // 简介
    @field:SerializedName("introduction", alternate = ["description", "summary", "intro", "blurb", "vod_blurb", "content"])
    val introduction: String? = "",
    // 主演 / 演员
    @field:SerializedName("protagonist", alternate = ["cast", "actors", "starring", "vod_actor"])
    val protagonist: String? = "",
    // 上架时间字符串
    @field:SerializedName("shelfTime")
    val shelfTime: String? = "",
    @field:SerializedName("rankVo")
    val rankVo: RankVo? = null,
    @field:SerializedName("tags")
    val tags: List<Any>? = emptyList(),
    @field:SerializedName("playCount", alternate = ["real_view_count", "view_count", "views", "click_count"])
    val playCount: String? = null,
    @field:SerializedName("reserveVideoPath", alternate = ["show_collection_play_url", "trailer_url", "preview_url", "play_url", "vod_url", "video_url"])
    val reserveVideoPath: String? = null,
    @field:SerializedName("badge")
    val badge: DramaBadge? = null,
    @field:SerializedName("icon_type", alternate = ["iconType", "hot_type"])
    val iconType: Int? = 0,
    @field:SerializedName("is_best", alternate = ["isBest"])
    val isBest: Int? = 0,
    @field:SerializedName("vod_type")
    val vodType: Int? = 0,
) {
    // Trims the badge text and turns empty or whitespace-only text into null, so "  " gives null
    // and " Hot " gives "Hot".
    val badgeText: String?
        get() = badge?.text?.trim()?.takeIf { it.isNotBlank() }

    // 优先使用竖版封面，缺失时退回横版封面
    val displayCover: String?
        get() = RushDramaCrypto.normalizeCoverUrl(cover ?: coverWap)

    // Each raw tag is converted with toGenreLabel, filtered, and then de-duplicated
    // case-insensitively with the first spelling kept, so ["Romance","romance","a=b","7"] yields
    // ["Romance"].
    val genreLabels: List<String>
        get() = tags
            .orEmpty()
            .map { toGenreLabel(it) }
            .filter { tag ->
                val t = tag.trim()
                // Tests run on the trimmed text, but the label that passes is kept untrimmed: it
                // needs 2 to 18 characters, no '=', must not be the literal "null", and must
                // contain at least one letter.
                t.length in 2..18 &&
                    !t.contains('=') &&
                    !t.equals("null", ignoreCase = true) &&
                    t.any { it.isLetter() }
            }
            .distinctBy { it.lowercase() }

    // 封面地址可用时才有媒体卡片
    val hasMediaCard: Boolean
        get() = isUsablePosterUrl(displayCover)

    val mediaRibbon: String?
        get() {
            // The order of checks sets priority: New or Hot badge text comes first, then iconType,
            // then isBest, and null when none applies.
            val badgeValue = badgeText?.trim().orEmpty()
            // 徽标文字为 New / Hot 时直接使用，首字母大写
            if (badgeValue.equals("New", ignoreCase = true) || badgeValue.equals("Hot", ignoreCase = true)) {
                // Only the first character is uppercased, so "hot" becomes "Hot" while "HOT" stays
                // "HOT".
                return badgeValue.replaceFirstChar { it.uppercase() }
            }

            // iconType is checked before isBest, so iconType 2 with isBest 1 gives "New", and a
            // null iconType falls through to isBest.
            return when {
                iconType == 1 -> "Hot"
                iconType == 2 -> "New"
                (isBest ?: 0) > 0 -> "Hot"
                else -> null
            }
        }
}

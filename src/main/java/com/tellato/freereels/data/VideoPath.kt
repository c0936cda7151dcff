package com.tellato.freereels.data

import j6.b_2

/** One quality rendition of a video. */
data class VideoPath(
    @field:b_2(value = "quality", alternate = ["resolution", "res", "video_quality"])
    val quality: Int? = 0,
    @field:b_2(
        value = "videoPath",
        alternate = ["url", "path", "src", "video_path", "video_url", "m3u8_url"],
    )
    val videoPath: String? = null,
    @field:b_2("isDefault") val isDefault: Int? = 0,
)

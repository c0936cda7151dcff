package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

/** One quality rendition of a video. */
data class VideoPath(
    @field:SerializedName(value = "quality", alternate = ["resolution", "res", "video_quality"])
    val quality: Int? = 0,
    @field:SerializedName(
        value = "videoPath",
        alternate = ["url", "path", "src", "video_path", "video_url", "m3u8_url"],
    )
    val videoPath: String? = null,
    @field:SerializedName("isDefault") val isDefault: Int? = 0,
)

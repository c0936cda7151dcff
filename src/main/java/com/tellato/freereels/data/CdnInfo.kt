/*
 * Describes one CDN host and its video paths, mapped from JSON through Gson field names.
 */
package com.tellato.freereels.data

import com.google.gson.annotations.SerializedName

data class CdnInfo(
    @field:SerializedName(value = "cdnDomain", alternate = ["domain", "host", "cdn_domain"])
    val cdnDomain: String? = null,
    @field:SerializedName("isDefault")
    val isDefault: Int? = 0,
    @field:SerializedName(value = "videoPathList", alternate = ["paths", "urls", "files", "video_path_list"])
    val videoPathList: List<VideoPath>? = emptyList(),
)

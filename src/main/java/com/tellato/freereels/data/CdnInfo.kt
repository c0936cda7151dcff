package com.tellato.freereels.data

import j6.b_2

/**
 * Unlike cdnDomain, isDefault defaults to 0 and videoPathList to an empty list.
 */
data class CdnInfo(
    @field:b_2(value = "cdnDomain", alternate = ["domain", "host", "cdn_domain"])
    val cdnDomain: String? = null,
    @field:b_2("isDefault")
    val isDefault: Int? = 0,
    @field:b_2(value = "videoPathList", alternate = ["paths", "urls", "files", "video_path_list"])
    val videoPathList: List<VideoPath>? = emptyList(),
)

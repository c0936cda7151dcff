package com.bytedance.ve.vodflutter.vod_player_flutter.decryptor

/**
 * Stream state handed to the native decryptor, e.g. the byte offset after a seek.
 */
class DecryptState @JvmOverloads constructor(
    val offset: Long = 0L
)

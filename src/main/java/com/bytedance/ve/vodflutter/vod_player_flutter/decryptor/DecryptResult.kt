package com.bytedance.ve.vodflutter.vod_player_flutter.decryptor

import java.nio.ByteBuffer

/**
 * Result holder returned by the native decryptor.
 */
class DecryptResult @JvmOverloads constructor(
    val result: Int = 0,
    val data: ByteBuffer? = null
) {
    companion object {
        /**
         * Negative status codes: EAGAIN means no output yet, EOF means the stream ended.
         */
        const val RESULT_EAGAIN = -1
        const val RESULT_EOF = -2
    }
}

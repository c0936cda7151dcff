/*
 * Decrypts one video segment with AES-CBC when the video carries both a key and an IV, decoding
 * each from hex first.
 */
package com.tellato.freereels.data

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts FlareFlow video segments: AES-128-CBC with PKCS#7 padding (as HLS AES-128), under the
 * hex key and IV of the drama's video info ([FlareFlowVideo.decryptKey], [FlareFlowVideo.decryptIv]).
 */
object FlareFlowSegmentDecryptor {
    /** A video without both a key and an IV is not encrypted: its segment comes back as it is. */
    fun decrypt(segment: ByteArray, video: FlareFlowVideo?): ByteArray {
        val key = video?.decryptKey?.takeIf { it.isNotBlank() } ?: return segment
        val iv = video.decryptIv?.takeIf { it.isNotBlank() } ?: return segment
        // On AES's 16-byte blocks, the JCA's PKCS5Padding name removes PKCS#7 padding.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(hexBytes(key), "AES"), IvParameterSpec(hexBytes(iv)))
        return cipher.doFinal(segment)
    }

    /**
     * Each two hex digits make one byte: "0aff" gives 0x0a, 0xff, so 32 digits make a 16-byte key.
     */
    private fun hexBytes(hex: String): ByteArray =
        hex.trim().chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    fun formatByte(value: Byte): String = "%02x".format(value)
}

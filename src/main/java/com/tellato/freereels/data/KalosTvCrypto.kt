/*
 * Encrypts and signs outgoing request parameters, and decrypts and parses server replies. Outgoing
 * data goes from buildEncryptedForm to toSignedJson, which adds a sign from makeSign, then to
 * encrypt, and ends up in a form whose field names are random. Incoming text goes to
 * parseResponse, which parses plain JSON directly and sends anything else through decrypt first.
 * The AES key and IV are derived once, on first use, and both directions share them. One
 * SecureRandom provides all the random form values.
 */
package com.tellato.freereels.data

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.regex.Pattern

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 接口加密工具：
 * - AES-256-CBC(PKCS5) + Base64
 * - SHA-256 派生密钥、固定 IV
 * - MD5 签名
 * - 带 sign 的 JSON 序列化
 */
object KalosTvCrypto {
    private val random = SecureRandom()

    /** 用于派生 AES 密钥（SHA-256）。 */
    private const val clientUuid = "YOUR_CLIENT_UUID"

    /** 客户端 AES IV（16 字节）。 */
    private const val clientAesIv = "abcdefghABCDEFGH"

    /** 签名盐，拼接在 sign 字符串末尾。 */
    private const val clientSigningKey =  "YOUR_SIGNING_KEY"

    /** AES-256 密钥：SHA-256(clientUuid)。 */
    private val aesKey: ByteArray by lazy {
        // SHA-256 yields 32 bytes, so SecretKeySpec gets a 256-bit AES key.
        MessageDigest.getInstance("SHA-256")
            .digest(clientUuid.toByteArray(StandardCharsets.UTF_8))
    }
    /**
     * CBC needs a 16-byte IV, and the 16 ASCII characters of the constant give exactly 16 UTF-8
     * bytes.
     */
    private val aesIv: ByteArray by lazy {
        clientAesIv.toByteArray(StandardCharsets.UTF_8)
    }

    /** The AES-256 key and the IV of every request and answer. */
    @JvmStatic
    fun defaultAesKey(): ByteArray = aesKey

    @JvmStatic
    fun defaultAesIv(): ByteArray = aesIv

    /**
     * Gives two lowercase hex digits, treating the byte as unsigned: 10 gives "0a" and -1 gives
     * "ff".
     */
    fun formatByte(value: Byte): String = "%02x".format(value)

    /** java.util.Base64 编码，失败时回退到 android.util.Base64。 */
    private fun encodeBase64(bytes: ByteArray): String {
        return try {
            Base64.getEncoder().encodeToString(bytes)
        } catch (e: Throwable) {
            android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
        }
    }

    /** java.util.Base64 解码，失败时回退到 android.util.Base64。 */
    private fun decodeBase64(b64: String): ByteArray {
        return try {
            Base64.getDecoder().decode(b64)
        } catch (e: Throwable) {
            android.util.Base64.decode(b64, android.util.Base64.DEFAULT)
        }
    }

    /**
     * PKCS5 padding rounds the UTF-8 bytes up to the next multiple of 16, so a 20-byte plaintext
     * becomes 32 cipher bytes and 44 Base64 characters.
     */
    fun encrypt(plainText: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val keySpec = SecretKeySpec(aesKey, "AES")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(aesIv))
        val bytes = cipher.doFinal(plainText.toByteArray(StandardCharsets.UTF_8))
        return encodeBase64(bytes)
    }

    fun decrypt(cipherB64: String): String {
        // 去掉首尾引号
        var value = cipherB64.trim()
        if (value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length - 1)
        }
        val base64Pattern = Pattern.compile("^[A-Za-z0-9+/=]+$")
        // Empty text, or text with any character outside the Base64 alphabet (braces, spaces), is
        // returned unchanged without trying to decrypt it.
        if (!base64Pattern.matcher(value).matches()) return value
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keySpec = SecretKeySpec(aesKey, "AES")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(aesIv))
            val bytes = cipher.doFinal(decodeBase64(value))
            String(bytes, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            value
        }
    }

    /** 生成 sign：MD5(按 key 排序拼接的 value + 签名盐)。 */
    fun makeSign(params: Map<String, String>): String {
        // Keys are sorted in natural String order, and only the values are joined: {b=2, a=1}
        // hashes "12" followed by the salt.
        val sortedKeys = params.keys.sorted()
        val buffer = StringBuilder()
        for (k in sortedKeys) {
            buffer.append(params[k] ?: "")
        }
        buffer.append(clientSigningKey)
        return md5(buffer.toString())
    }

    fun md5(value: String): String {
        val md5 = MessageDigest.getInstance("MD5")
        val bytes = md5.digest(value.toByteArray(StandardCharsets.UTF_8))
        // The 16 digest bytes become 32 lowercase hex characters.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /** 转义 JSON 字符串中的反斜杠和双引号。 */
    private fun escapeJson(s: String): String {
        // Backslashes are doubled first, so the backslashes added in front of quotes are not
        // doubled again.
        return s.replace("\\", "\\\\").replace("\"", "\\\"")
    }

    fun parseResponse(response: String?): JsonObject? {
        if (response.isNullOrBlank()) return null
        val raw = response.trim()
        return try {
            // asJsonObject throws when the text parses to something other than an object, which
            // falls through to the catch.
            if (raw.startsWith("{")) JsonParser.parseString(raw).asJsonObject
            else JsonParser.parseString(decrypt(raw)).asJsonObject
        } catch (e: Exception) {
            // If the decrypted text is not a JSON object, the raw text is tried as JSON. If
            // neither works, the result is null.
            try { JsonParser.parseString(raw).asJsonObject } catch (e2: Exception) { null }
        }
    }

    /** 随机字符串（含字母数字）。 */
    private fun randomString(length: Int): String {
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val sb = StringBuilder(length)
        repeat(length) {
            sb.append(chars[random.nextInt(chars.length)])
        }
        return sb.toString()
    }

    /** 构造带 sign 的 JSON 字符串。 */
    private fun toSignedJson(params: Map<String, String>): String {
        // The sign covers only the caller's params and is added last. The JSON fields keep the
        // map's iteration order, but the sign uses sorted order.
        val sign = makeSign(params)
        val sb = StringBuilder("{")
        var first = true
        for ((k, v) in params) {
            if (!first) sb.append(",")
            first = false
            sb.append("\"").append(escapeJson(k)).append("\":").append("\"").append(escapeJson(v)).append("\"")
        }
        // The comma is written only if some pair came before it, so empty params give
        // {"sign":"…"}.
        if (!first) sb.append(",")
        sb.append("\"sign\":\"").append(escapeJson(sign)).append("\"")
        sb.append("}")
        return sb.toString()
    }

    /**
     * 构造字段名随机的表单：索引 1 的字段为加密后的带 sign JSON，其余为随机填充值。
     */
    fun buildEncryptedForm(params: Map<String, String>): Map<String, String> {
        val finalJson = toSignedJson(params)
        val ciphertext = encrypt(finalJson)
        // nextInt(3) returns 0 to 2, so there are 2 to 4 fields and index 1 always exists to hold
        // the ciphertext.
        val total = 2 + random.nextInt(3) // 字段总数 2~4 个
        val result = LinkedHashMap<String, String>(total)
        for (i in 0 until total) {
            val key = randomString(3 + random.nextInt(5))
            // LinkedHashMap keeps insertion order, so the ciphertext is the second entry. Filler
            // values are 5 to 14 characters long and names are 3 to 7.
            val value = if (i == 1) ciphertext else randomString(5 + random.nextInt(10))
            result[key] = value
        }
        return result
    }
}

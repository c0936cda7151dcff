/*
 * Holds a decryption rule's version, key and integer c, each defaulting to empty or zero.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter.decryptor

/**
 * Decryption configuration rule.
 */
class DecryptRule @JvmOverloads constructor(
    val version: String = "",
    val key: String = "",
    val c: Int = 0
) {
    override fun toString(): String =
        "DecryptRule{version='$version', key='$key', c=$c}"
}

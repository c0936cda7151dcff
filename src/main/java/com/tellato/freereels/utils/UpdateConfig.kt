/*
 * Models the update-check JSON and turns it into decisions. targetVersionCode and
 * targetVersionName merge the overlapping version fields. isNewerVersionAvailable compares that
 * target with the running version, and requiresForceUpdate and suggestsOptionalUpdate split the
 * result into a mandatory or an optional prompt. resolvedMessage, buildDialogMessage and
 * resolvedUrl then supply the dialog text and the link.
 */
package com.tellato.freereels.utils

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class UpdateConfig(
    @SerializedName("version")           val version: String?       = null,
    @SerializedName("apk_url")           val apkUrl: String?        = null,
    @SerializedName("force_download")    val forceDownload: Boolean = false,
    @JsonAdapter(WhatsNewAdapter::class, nullSafe = false)
    @SerializedName("whats_new")         val whatsNew: List<String> = emptyList(),
    @SerializedName("force_update")      val forceUpdate: Boolean   = false,
    @SerializedName("min_version_code")  val minVersionCode: Int    = 0,
    @SerializedName("min_version_name")  val minVersionName: String? = null,
    @SerializedName("latest_version_code") val latestVersionCode: Int = 0,
    @SerializedName("version_code")      val versionCode: Int       = 0,
    @SerializedName("latest_version_name") val latestVersionName: String? = null,
    @SerializedName("update_url")        val updateUrl: String?     = null,
    @SerializedName("message")           val message: String?       = null,
    @SerializedName("optional_message")  val optionalMessage: String? = null,
) {
    /**
     * Builds the dialog text as the message for the chosen mode, then an optional version line,
     * then a bulleted what's-new list, with a blank line between blocks.
     */
    fun buildDialogMessage(required: Boolean): String {
        return buildString {
            append(resolvedMessage(required))
            targetVersionName()?.let { append("\n\nVersion v$it") }
            if (whatsNew.isNotEmpty()) {
                append("\n\nWhat's new:")
                whatsNew.forEach { append("\n• $it") }
            }
        }
    }

    fun isNewerVersionAvailable(
        currentVersionName: String = "2.0.1",
        currentVersionCode: Int = 32
    ): Boolean {
        val targetCode = targetVersionCode()
        val targetName = targetVersionName()
        // A version name outranks codes. Both names are split on dots and compared part by part,
        // with missing parts counting as 0, so 2.1 against 2.0.1 compares 2=2, then 1>0, and
        // returns true.
        if (targetName != null) {
            val remote = targetName.split(".")
            val local = currentVersionName.split(".")
            val size = maxOf(remote.size, local.size)
            for (index in 0 until size) {
                // A non-numeric part such as 0-beta counts as 0.
                val remotePart = remote.getOrElse(index) { "0" }.toIntOrNull() ?: 0
                val localPart = local.getOrElse(index) { "0" }.toIntOrNull() ?: 0
                if (remotePart != localPart) return remotePart > localPart
            }
            // Same version name: fall back to comparing version codes
            return targetCode > 0 && currentVersionCode < targetCode
        }
        // With no name, only codes decide, and a target code of 0 is never newer than a
        // non-negative current code.
        return targetCode > currentVersionCode
    }

    fun requiresForceUpdate(
        currentVersionName: String = "2.0.1",
        currentVersionCode: Int = 32
    ): Boolean {
        // This blocks below min_version_code only when forceUpdate is set, and it runs before the
        // general flag check.
        if (forceUpdate && minVersionCode > 0 && currentVersionCode < minVersionCode) {
            return true
        }

        // With neither flag set, any newer version is only optional.
        if (!forceDownload && !forceUpdate) return false

        val targetCode = targetVersionCode()
        if (targetCode > 0 && currentVersionCode < targetCode) {
            return true
        }

        // This is reached when codes don't decide, for example when the target code is 0, and
        // force_download then makes any newer version name mandatory.
        return forceDownload && isNewerVersionAvailable(currentVersionName, currentVersionCode)
    }

    /**
     * Checks against the default current version, not against values passed in.
     */
    fun requiresUpdate(): Boolean = requiresForceUpdate()

    /**
     * Blank messages count as missing, and optional mode tries optional_message, then message,
     * then built-in text.
     */
    fun resolvedMessage(required: Boolean): String {
        return if (required) {
            message?.trim()?.takeIf { it.isNotEmpty() }
                ?: "A new version is available. Please update to continue."
        } else {
            optionalMessage?.trim()?.takeIf { it.isNotEmpty() }
                ?: message?.trim()?.takeIf { it.isNotEmpty() }
                ?: "A new version is available with improvements and fixes."
        }
    }

    fun resolvedUrl(fallbackPackage: String): String {
        val release = apkUrl?.trim().orEmpty()
        if (release.startsWith("http://") || release.startsWith("https://")) {
            return release
        }

        val fallback = updateUrl?.trim().orEmpty()
        if (fallback.startsWith("http://") || fallback.startsWith("https://")) {
            return fallback
        }

        return "https://play.google.com/store/apps/details?id=$fallbackPackage"
    }

    fun suggestsOptionalUpdate(
        currentVersionName: String = "2.0.1",
        currentVersionCode: Int = 32
    ): Boolean {
        // Mandatory updates are excluded so that one version never shows both prompts.
        if (requiresForceUpdate(currentVersionName, currentVersionCode)) return false
        return isNewerVersionAvailable(currentVersionName, currentVersionCode)
    }

    /**
     * Returns the highest positive code among latest_version_code, version_code and
     * min_version_code, where the last counts only with forceUpdate. For example, 40, 35 and 38
     * give 40, and no positive code gives 0.
     */
    fun targetVersionCode(): Int {
        val candidates = buildList {
            if (latestVersionCode > 0) add(latestVersionCode)
            if (versionCode > 0) add(versionCode)
            if (forceUpdate && minVersionCode > 0) add(minVersionCode)
        }
        return candidates.maxOrNull() ?: 0
    }

    /**
     * Returns the first non-blank name in this order, trimmed, or null if all are blank.
     */
    fun targetVersionName(): String? {
        return version?.trim()?.takeIf { it.isNotEmpty() }
            ?: latestVersionName?.trim()?.takeIf { it.isNotEmpty() }
            ?: minVersionName?.trim()?.takeIf { it.isNotEmpty() }
    }
}

package app.image

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import measure.SizeHolder
import size.PixelSize
import size.Scale
import values.StringValues
import java.io.Closeable

/**
 * Swallows checked exceptions from close but rethrows runtime ones, so programming errors still
 * surface.
 */
fun Closeable.closeQuietly() {
    try {
        close()
    } catch (e: RuntimeException) {
        throw e
    } catch (e: Exception) {
    }
}

val Uri.isAndroidAssetUri: Boolean
    get() = scheme == "file" && pathSegments.firstOrNull() == "android_asset"

val defaultConfig: Bitmap.Config = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    Bitmap.Config.HARDWARE
} else {
    Bitmap.Config.ARGB_8888
}

val emptyValues: StringValues = StringValues(ArrayList<String>(20).toTypedArray())

fun MimeTypeMap.getMimeType(url: String?): String? {
    if (url.isNullOrBlank()) {
        return null
    }
    val clean = url.substringBefore('#').substringBefore('?')
    // Text after the last dot of the final segment, or empty without a dot; "a/b.jpg?x=1#t" gives
    // "jpg".
    val ext   = clean.substringAfterLast('/').substringAfterLast('.', missingDelimiterValue = "")
    return getMimeTypeFromExtension(ext)
}

fun SizeHolder.toPixelSize(scale: Scale): Int =
    (this as? PixelSize)?.px ?: when (scale) {
        // Non-pixel sizes become an extreme, so min or max comparisons favour the real dimension.
        Scale.FILL -> Int.MIN_VALUE
        Scale.FIT  -> Int.MAX_VALUE
    }

// Stand-in for Android Compose's painterResource(Int), which Compose for Desktop lacks: the
// drawable's bitmap is read from the Activity's resources, through LocalContext, and decoded by Skia.
package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.platform.LocalContext
import org.jetbrains.skia.Image

/**
 * Only encoded bitmaps work here, so a vector drawable fails to decode, although Android's
 * painterResource also loads vector drawables.
 */
@Composable
fun painterResource(id: Int): Painter {
    val resources = LocalContext.current.resources
    return remember(resources, id) {
        BitmapPainter(Image.makeFromEncoded(resources.openRawResource(id).use { it.readBytes() }).toComposeImageBitmap())
    }
}

/*
 * Wraps Coil's AsyncImage with crop scaling fixed, and turns its error callback into one without
 * arguments, so callers learn only that loading failed.
 */
package app.drama.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import coil3.request.ImageRequest

/** A cover filling [modifier], cropped; [onError] runs when it can't be loaded. */
@Composable
fun CoverImage(model: ImageRequest, contentDescription: String?, modifier: Modifier, onError: () -> Unit) {
    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Crop,
        onError = { onError() },
    )
}

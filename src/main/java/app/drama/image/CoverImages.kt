/*
 * Builds Coil requests that fetch a cover at a fixed pixel size picked by ImageSize, with a
 * crossfade. A null or blank URL becomes null data.
 */
package app.drama.image

import coil3.PlatformContext
import coil3.request.ImageRequest
import coil3.request.crossfade

/** How large a cover shows, and so how large it is fetched. */
enum class ImageSize(val pixels: Int) {
    THUMB(240),
    GRID(360),
    HERO(1080),
}

/** The Coil request for a cover URL at [size]; a missing URL gives a request that shows nothing. */
fun coverRequest(url: String?, size: ImageSize): ImageRequest =
    ImageRequest.Builder(PlatformContext.INSTANCE)
        .data(url?.takeIf { it.isNotBlank() })
        .size(size.pixels)
        .crossfade(true)
        .build()

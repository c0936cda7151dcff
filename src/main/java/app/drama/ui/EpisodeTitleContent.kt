/*
 * Layers are drawn in Box order: the cover first, the gradient over it, and the label last, on
 * top. The image and the gradient fill whatever space the parent gives, while the label keeps its
 * own size.
 */
package app.drama.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.drama.image.ImageSize
import app.drama.image.coverRequest
import coil3.compose.AsyncImage

/** 剧集缩略图：可选封面 + 渐变遮罩 + 底部 EP N 标签。 */
@Composable
fun EpisodeTitleContent(
    cover: String?,
    episodeIndex: Int,
) {
    Box(contentAlignment = Alignment.Center) {
        // With a null cover, neither the image nor the gradient is drawn, leaving only the label.
        cover?.let {
            AsyncImage(
                model = coverRequest(it, ImageSize.GRID),
                contentDescription = "Episode ${episodeIndex + 1}",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // The gradient runs from clear at the top to 82% black at the bottom, darkening the
            // area under the white label so it stays readable over bright covers.
            Box(
                Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.35f),
                            Color.Black.copy(alpha = 0.82f),
                        ),
                    ),
                ),
            )
        }
        // episodeIndex is zero-based, so index 0 shows EP 1; the image description uses the same
        // numbering.
        Text(
            text = "EP ${episodeIndex + 1}",
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

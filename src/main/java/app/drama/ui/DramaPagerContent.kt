/*
 * Renders one page of a drama pager: the drama at the page index shows a short-video player when
 * bookStates holds a non-blank url for its bookId, and otherwise shows its cover with a centered
 * spinner. A title header, a share button and a bottom gradient with the title and play button are
 * layered over either case. Page changes are launched on the supplied coroutine scope through
 * pagerState, while playback errors and a missing url go to the view model by bookId.
 */
package app.drama.ui

import android.content.Context
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import app.drama.image.CoverImage
import app.drama.image.ImageSize
import app.drama.ui.theme.AccentColor
import app.drama.ui.theme.BackgroundColor
import app.drama.image.coverRequest
import com.tellato.freereels.data.Drama
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * dramaList and bookStates are read through .value during composition, so replacing either the
 * list or the map recomposes the page that read it.
 */
class DramaPagerContent(
    private val pagerState: PagerState,
    private val dramaList: MutableState<List<Drama>>,
    private val bookStates: MutableState<Map<String, String>>,
    private val coroutineScope: CoroutineScope,
    private val viewModel: DramaViewModel,
    private val context: Context,
    private val onHeroClick: (Drama) -> Unit,
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // page must be a valid index of dramaList; an index past the end throws here.
        val drama = dramaList.value[page]
        // A null bookId falls back to an empty key, which is then used for both the url lookup and
        // the view model calls.
        val bookId = drama.bookId.orEmpty()
        val bookFallbackState = bookStates.value[bookId]
        // True for exactly one page, the pager's current one, and passed to the player as
        // isActive.
        val isCurrent = pagerState.currentPage == page
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            if (!bookFallbackState.isNullOrBlank()) {
                // nextUrl is null on the last page, when the next drama lacks a bookId, or when
                // its url is not stored yet.
                val nextBookState = dramaList.value.getOrNull(page + 1)?.bookId?.let { bookStates.value[it] }
                // For a three-item list on page 0, hasPrev is false and hasNext is true, since 0 <
                // lastIndex 2.
                val hasPrev = page > 0
                val hasNext = page < dramaList.value.lastIndex
                // The callbacks capture this page's index, so onPrevious scrolls to page - 1 and
                // onNext to page + 1 counted from this page, not from wherever the pager is;
                // onError asks the view model to reload this bookId's url.
                ShortVideoPlayer(
                    url = bookFallbackState,
                    isActive = isCurrent,
                    nextUrl = nextBookState,
                    showControls = false,
                    hasPrevious = hasPrev,
                    hasNext = hasNext,
                    onPrevious = {
                        coroutineScope.launch { pagerState.animateScrollToPage(page - 1, animationSpec = tween()) }
                    },
                    onNext = { coroutineScope.launch { PrefetchNextPage(pagerState, page).run() } },
                    onCompleted = {
                        if (page < dramaList.value.lastIndex) {
                            // Scrolls to page + 1 after playback completes, because
                            // PrefetchNextPage targets index + 1.
                            coroutineScope.launch { PrefetchNextPage(pagerState, page).run() }
                        }
                    },
                    onError = { viewModel.reloadPlayUrl(bookId) },
                    loop = false,
                )
            } else {
                // No playable url yet: show the cover with a spinner.
                val cover = coverRequest(drama.displayCover, ImageSize.HERO)
                // The callback passed to CoverImage calls ensureReserveVideoPath for this book,
                // which resolves its url unless it is known or loading.
                CoverImage(cover, null, Modifier.fillMaxSize(), { viewModel.ensureReserveVideoPath(bookId) })
                // Drawn after the cover inside the Box, so it stacks on top of it.
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = AccentColor)
            }
            // The header and share button come after the player-or-cover branch, so they overlay
            // it in both cases.
            DramaInfoHeader(drama, Modifier.align(Alignment.TopStart).statusBarsPadding().padding(12.dp))
            ShareButton(
                { shareDrama(context, drama) },
                Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(8.dp),
                false,
            )
            Box(
                Modifier.fillMaxWidth(1.0f).align(Alignment.BottomCenter)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, BackgroundColor.copy(alpha = 0.88f))))
                    .padding(horizontal = 20.dp, vertical = 20.dp)
            ) {
                // Caps the text at 72% of the width; titles longer than two lines end in an
                // ellipsis.
                Column(Modifier.fillMaxWidth(0.72f)) {
                    Text(
                        "FOR YOU",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        drama.bookName ?: "",
                        color = AccentColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    Spacer(Modifier.height(12.dp))
                    // Hands the whole drama to onHeroClick; the page does not navigate by itself.
                    Button(
                        onClick = { onHeroClick(drama) },
                        shape = RoundedCornerShape(2),
                        colors = ButtonDefaults.buttonColors(containerColor = AccentColor, contentColor = BackgroundColor),
                        contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp),
                    ) {
                        PlayButtonContent()
                    }
                }
            }
        }
    }
}

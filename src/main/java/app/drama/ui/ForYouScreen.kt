/*
 * Shows the For You dramas in a full-screen vertical pager that fades in, keeps the window awake
 * while on screen, and hands each page to DramaPagerContent. The feed, the reserved video paths
 * and the loading flag come from the view model as mutable states shared with three effects. One
 * loads an empty feed, one prefetches when the page or the list size changes, and one watches
 * scrolling with lastIndex, pending and the swipe hint's visibility. Below it, DramaInfoHeader,
 * PlayButtonContent and shareDrama build a genre header, a Play button's content and a share.
 */
package app.drama.ui

import android.app.Activity
import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import app.drama.ui.theme.AccentColor
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.ShareLinks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The For You feed: a vertical pager of the feed's dramas, each page a preview with its info, share
 * and Play ([onPlay]). The feed loads when empty and pages on near its end; the screen stays on
 * while it shows.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ForYouScreen(viewModel: DramaViewModel, onPlay: (Drama) -> Unit) {
    val context = LocalContext.current
    val dramaList = viewModel.forYouDramas.asMutableState()
    val reserveVideoPaths = viewModel.reserveVideoPaths.asMutableState()
    val loading = viewModel.forYouLoading.asMutableState()
    // The page count comes from ListCountAction over the feed state, a lambda the pager calls
    // again whenever it needs the count.
    val pagerState = rememberPagerState(pageCount = ListCountAction(false, true, dramaList) as () -> Int)
    val scope = rememberCoroutineScope()
    // Scroll bookkeeping shared with the scroll watcher; the swipe hint starts visible and nothing
    // starts pending.
    val lastIndex = remember { mutableIntStateOf(0) }
    val indicatorVisible = remember { mutableStateOf(true) }
    val pending = remember { mutableStateOf(false) }
    // Keyed on the view model, so it runs once per view model and not on each recomposition.
    LaunchedEffect(viewModel, block = EmptyListLoader(viewModel, dramaList, loading, null) as suspend CoroutineScope.() -> Unit)
    // Relaunched, cancelling the previous run, whenever the current page or the number of dramas
    // changes.
    LaunchedEffect(pagerState.currentPage, dramaList.value.size) {
        (PrefetchCoroutine(pagerState, viewModel, dramaList, loading, null) as suspend CoroutineScope.() -> Unit)()
    }
    // Relaunched on each page change and each loading change; its callback hides the swipe hint.
    LaunchedEffect(pagerState.currentPage, loading.value) {
        val watcher = ListScrollWatcher(
            loading.value, pagerState, viewModel, { _: Int -> indicatorVisible.value = false },
            dramaList, loading, lastIndex, indicatorVisible, pending, null,
        )
        (watcher as suspend CoroutineScope.() -> Unit)()
    }
    // Alpha starts at 0, so everything is drawn transparent until fadeInAnimation raises it.
    val alpha = remember { Animatable(0f) }
    LaunchedEffect(Unit, block = fadeInAnimation(alpha))
    // Requires an Activity context, whose window's decor view carries the keep-screen-on flag.
    val view = (context as Activity).window.decorView
    // The flag's prior value is saved before it is forced on, then passed to ScreenKeepOnAction,
    // the result whose dispose runs when the screen leaves or the view changes.
    DisposableEffect(view) {
        val keepScreenOn = view.keepScreenOn
        view.keepScreenOn = true
        ScreenKeepOnAction(view, keepScreenOn)
    }
    Box(Modifier.fillMaxSize().background(Color.Black).alpha(alpha.value)) {
        // An empty feed shows a spinner only while loading; an empty, idle feed leaves a plain
        // black screen.
        if (dramaList.value.isEmpty()) {
            if (loading.value) CircularProgressIndicator(Modifier.align(Alignment.Center), color = AccentColor)
        } else {
            // DramaPagerContent builds each page from the shared states, the scope and the
            // context, given the page index.
            VerticalPager(pagerState, Modifier.fillMaxSize()) { page ->
                DramaPagerContent(pagerState, dramaList, reserveVideoPaths, scope, viewModel, context, onPlay)(this, page)
            }
            // A hint to swipe on, until the feed first moves.
            if (indicatorVisible.value && dramaList.value.size > 1) {
                // Needs at least two dramas, since a single page cannot be swiped.
                Icon(
                    Icons.Filled.KeyboardArrowUp, contentDescription = null, tint = TextSecondary,
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 4.dp),
                )
            }
        }
    }
}



/** The feed page's header: the drama's genres and episode count. */
@Composable
fun DramaInfoHeader(drama: Drama, modifier: Modifier) {
    Column(modifier) {
        // At most three genres, joined by a middle dot. Example: Romance, CEO, Revenge, Family
        // gives "Romance · CEO · Revenge"; no labels give a blank string, and that line is
        // skipped.
        val genres = drama.genreLabels.take(3).joinToString(" · ")
        if (genres.isNotBlank()) {
            Text(genres, color = TextPrimary, style = MaterialTheme.typography.labelMedium)
        }
        // The episode count shows whether or not any genre does.
        EpisodeCountLabel(drama.chapterCount, Modifier)
    }
}

/** The content of a Play button: the play icon and "Play". */
@Composable
fun PlayButtonContent() {
    // Emitted in order as icon, 6dp gap and bold label; the caller's layout places them.
    Icon(Icons.Filled.PlayArrow, contentDescription = null)
    Spacer(Modifier.width(6.dp))
    Text("Play", fontWeight = FontWeight.Bold)
}

/** Shares [drama]'s link through the system share sheet. */
fun shareDrama(context: Context, drama: Drama) {
    // A drama without a bookId is not shared, and nothing is shown.
    drama.bookId?.let { ShareLinks.launchShare(context, it, drama.bookName) }
}

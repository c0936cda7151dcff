/*
 * Assembles the player screen's state, loads the drama through the view model and hosts a vertical
 * pager of episode pages under a top bar, subtitle menu and episode sheet. Episodes and the drama
 * flow from the view model into local states, and only when their book id matches bookId. The
 * pages record the episode and position they play in progressEpisode and progressPositionMs. The
 * lifecycle observer, the back button and onPageSettled save those values through
 * saveWatchProgress, which picks finished, started or a plain position.
 */
package app.drama.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.drama.theme.Accent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleEventObserver
import app.drama.DramaViewModel
import app.drama.theme.NudgeSurface
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.LibraryStore
import com.tellato.freereels.data.VideoPath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The player (route player/{bookId}/{episodeIndex}): the episodes of [bookId] in a vertical pager,
 * one player per page (EpisodePagerContent), opening on [startEpisodeIndex]; index -1 plays the
 * drama's reserve video instead. Over it: back, the title and "Episode i/N", the subtitle menu
 * (when the episode has subtitles), the episode sheet and picture-in-picture. Progress is saved as
 * it plays and when the screen pauses, stops or is left.
 */
@Composable
fun DramaPlayerScreen(
    modifier: Modifier?,
    bookId: String,
    startEpisodeIndex: Int,
    repository: DramaViewModel,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // When the context is not a ComponentActivity, both lifecycle effects return at once and
    // register nothing.
    val activity = context as? ComponentActivity
    val scope = rememberCoroutineScope()
    // For example, startEpisodeIndex -1 gives reserve mode with startPage 0.
    val reserveMode = startEpisodeIndex < 0
    val startPage = startEpisodeIndex.coerceAtLeast(0)
    val episodes = remember { mutableStateOf(emptyList<Episode>()) }
    val reserveDrama = remember { mutableStateOf<Drama?>(null) }
    val videoPath = remember { mutableStateOf<VideoPath?>(null) }
    val subtitlesEnabled = remember { mutableStateOf(true) }
    val hasSubtitles = remember { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(true) }
    val pauseForAd = remember { mutableStateOf(false) }
    val interactionNonce = remember { mutableIntStateOf(0) }
    // The episode and position last recorded; until the first record, the saved resume point.
    val progressEpisode = remember { mutableIntStateOf(startPage) }
    // The saved point is used only when it belongs to the start page. Saved episode 2 at 90 000 ms
    // and opened on 2 gives 90 000; opened on 3 it gives 0.
    val progressPositionMs = remember {
        mutableLongStateOf(LibraryStore.getProgress(context, bookId)?.takeIf { it.episodeIndex == startPage }?.positionMs ?: 0L)
    }
    val showCompletion = remember { mutableStateOf(false) }
    val controlsVisible = remember { mutableStateOf(true) }
    val sheetOpen = remember { mutableStateOf(false) }
    val subtitleMenuOpen = remember { mutableStateOf(false) }
    val inPictureInPicture = remember { mutableStateOf(false) }
    @Suppress("UNCHECKED_CAST")
    val pagerState = rememberPagerState(startPage, pageCount = if (reserveMode) { { 1 } } else StateUpdater(episodes, 0) as () -> Int)
    // derivedStateOf means readers recompose only when scrolling starts or stops, not on every
    // frame of it.
    val isAutoSwiping = remember { derivedStateOf { pagerState.isScrollInProgress } }

    val loadedBookId by repository.episodesBookId.collectAsState()
    val loadedEpisodes by repository.episodes.collectAsState()
    val drama by repository.selectedDrama.collectAsState()
    // Keyed on bookId, so opening another book loads it again.
    LaunchedEffect(bookId) { repository.loadDrama(bookId) }
    LaunchedEffect(loadedBookId, loadedEpisodes) {
        // The flows may still hold the previous book, so episodes are copied only when the loaded
        // id matches. Until then the list stays empty and the spinner shows.
        if (loadedBookId == bookId) episodes.value = loadedEpisodes
    }
    LaunchedEffect(drama) {
        // A selected drama of another book is ignored, and the last matching one is kept.
        drama?.takeIf { it.bookId == bookId }?.let { reserveDrama.value = it }
    }
    // The URLs of this episode and the next three, and a Rush book reloaded when none has one.
    LaunchedEffect(pagerState.currentPage, episodes.value.size) {
        (EpisodePreloadCoroutine(reserveMode, repository, bookId, pagerState, null) as suspend CoroutineScope.() -> Unit)()
    }
    // Near the drama's last episodes, the next page of the provider's list or search is loaded.
    ProgressPrefetcher(repository, !reserveMode)
    LaunchedEffect(episodes.value, block = RushDramaResolveCoroutine(reserveMode, bookId, repository, episodes, videoPath, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(pagerState.currentPage, episodes.value, block = SubtitleCheckCoroutine(pagerState, episodes, hasSubtitles, null) as suspend CoroutineScope.() -> Unit)
    // In picture-in-picture the panels go; back from it, the controls come back.
    LaunchedEffect(inPictureInPicture.value, block = SuspendResetPanels(inPictureInPicture, controlsVisible, subtitleMenuOpen, sheetOpen, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(inPictureInPicture.value) {
        if (!inPictureInPicture.value) StateUpdater(controlsVisible, 11).invoke()
    }
    // The activity's lifecycle tells picture-in-picture; its pause or stop saves the progress, and
    // so does leaving.
    DisposableEffect(activity) {
        val owner = activity ?: return@DisposableEffect NoOpAction()
        // Any lifecycle event re-reads the activity's picture-in-picture mode.
        val pictureInPicture = LifecycleEventObserver { _, _ -> inPictureInPicture.value = owner.isInPictureInPictureMode }
        owner.lifecycle.addObserver(pictureInPicture)
        onDispose { owner.lifecycle.removeObserver(pictureInPicture) }
    }
    DisposableEffect(activity, bookId) {
        val lifecycleOwner = activity ?: return@DisposableEffect NoOpAction()
        val observer = PageSettleObserver(pagerState, progressEpisode, progressPositionMs, reserveMode, repository, bookId, reserveDrama, episodes)
        lifecycleOwner.lifecycle.addObserver(observer)
        // The returned value is the effect's dispose result. Keyed on bookId, so another book
        // re-registers with its own id.
        LifecycleBoundAction(lifecycleOwner, observer, pagerState, progressEpisode, progressPositionMs, reserveMode, repository, bookId, reserveDrama, episodes)
    }

    Box((modifier ?: Modifier).fillMaxSize().background(Color.Black)) {
        // Reserve mode never waits for episodes; its single page shows at once.
        if (!reserveMode && episodes.value.isEmpty()) {
            CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
        } else {
            VerticalPager(pagerState, Modifier.fillMaxSize()) { page ->
                EpisodePagerContent(
                    page, reserveMode, bookId, pagerState, context, startPage, repository, scope, reserveDrama, episodes,
                    videoPath, subtitlesEnabled, isAutoSwiping, isPlaying, pauseForAd, interactionNonce, progressEpisode,
                    progressPositionMs, showCompletion,
                )
            }
        }
        if (controlsVisible.value) {
            Row(Modifier.fillMaxWidth().statusBarsPadding().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The back action gets the same progress state onPageSettled reads.
                IconButton(onClick = SettleAndRunAction(onBack, pagerState, progressEpisode, progressPositionMs, reserveMode, repository, bookId, reserveDrama, episodes, 0)) {
                    PlayerSlot(PlayerComposables.backNavigation)
                }
                Column(Modifier.weight(1f)) {
                    Text(reserveDrama.value?.bookName.orEmpty(), color = Color.White, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    if (!reserveMode) {
                        // The total is the larger of the drama's chapter count and the episodes loaded.
                        val total = maxOf(reserveDrama.value?.chapterCount ?: 0, episodes.value.size)
                        // currentPage is zero-based, so page 0 reads Episode 1.
                        Text("Episode ${pagerState.currentPage + 1}/$total", color = Color.White.copy(alpha = 0.9f), style = MaterialTheme.typography.bodyMedium)
                    }
                }
                // Shown only after SubtitleCheckCoroutine finds subtitles for the current page.
                if (hasSubtitles.value) {
                    IconButton(onClick = StateUpdater(subtitleMenuOpen, 10) as () -> Unit) { PlayerSlot(ScreenComposables.settings) }
                }
                if (!reserveMode) {
                    IconButton(onClick = StateUpdater(sheetOpen, 2) as () -> Unit) { PlayerSlot(ScreenComposables.episodesList) }
                }
                // Shares the drama's link with the episode playing (showEpisode false adds it).
                ShareButton(onClick = ShareDramaAction(context, bookId, reserveMode, pagerState, reserveDrama))
                IconButton(onClick = ProgressSelectAction(activity, subtitleMenuOpen, controlsVisible, 2)) {
                    PlayerSlot(ScreenComposables.pictureInPicture)
                }
            }
        }
        if (subtitleMenuOpen.value) {
            SubtitleMenu(subtitlesEnabled, hasSubtitles.value, subtitleMenuOpen, Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(top = 56.dp, end = 8.dp))
        }
        if (showCompletion.value) {
            Text("You have watched every episode", color = Color.White, modifier = Modifier.align(Alignment.Center).padding(top = 120.dp))
        }
        if (sheetOpen.value) {
            val page = pagerState.currentPage
            // The sheet closes and ProviderUnlockAction runs before the scroll. The scroll is
            // launched in scope because it suspends.
            val selectEpisode: (Int) -> Unit = { index ->
                sheetOpen.value = false
                ProviderUnlockAction(reserveMode, repository, bookId, index)()
                scope.launch(block = ScrollToPageJob(pagerState, index))
            }
            // The sheet marks the current page as the selected episode.
            drawEpisodeOverlay(
                reserveDrama.value?.cover.orEmpty(), reserveDrama.value, episodes.value, page, videoPath.value,
                StateUpdater(sheetOpen, 3) as () -> Unit,
                // Every N-th episode chosen shows an interstitial first; with no ad it plays at once.
                episodeSelectionWithInterstitial({ it + 1 }, context, {}, selectEpisode, selectEpisode),
                ScopeLaunchAction(scope, pagerState, 0),
                NextEpisodeAction(reserveMode, pagerState, scope, episodes, isPlaying, repository, bookId, reserveDrama),
                bookId,
            )
        }
    }
}

/** The subtitle menu: Off, or English when the episode has subtitles; the choice closes it. */
@Composable
private fun SubtitleMenu(enabled: MutableState<Boolean>, available: Boolean, open: MutableState<Boolean>, modifier: Modifier) {
    // Any choice both sets the flag and closes the menu.
    val choose: (Boolean) -> Unit = { on ->
        enabled.value = on
        open.value = false
    }
    Column(modifier.background(NudgeSurface, RoundedCornerShape(8.dp)).padding(4.dp)) {
        Text("Subtitles", color = Color.White, style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(8.dp))
        // Each option is enabled only while it is not the current choice; Off is enabled while
        // subtitles are on, English while they are off.
        TextButton(onClick = BooleanCallbackTask(true, choose, 0), enabled = enabled.value) { PlayerSlot(PlayerComposables.offLabel) }
        TextButton(onClick = BooleanCallbackTask(available, choose, 1), enabled = !enabled.value) { PlayerSlot(PlayerComposables.englishLabel) }
    }
}

/**
 * Saves the progress of [episodeIndex] at [positionMs] (nothing in reserve mode): [finished] marks
 * the drama watched instead, [started] marks the episode started without a position.
 */
fun saveWatchProgress(
    reserveMode: Boolean,
    viewModel: DramaViewModel,
    bookId: String,
    drama: MutableState<Drama?>,
    episodes: MutableState<List<Episode>>,
    episodeIndex: Int,
    positionMs: Long,
    finished: Boolean,
    started: Boolean,
) {
    // Reserve mode never saves anything.
    if (reserveMode) return
    // When both finished and started are true, only markFinished runs; finished takes precedence
    // over started, and started over a position.
    when {
        finished -> viewModel.markFinished(bookId, drama.value)
        started -> viewModel.markEpisodeStarted(bookId, episodeIndex)
        else -> viewModel.saveProgress(bookId, drama.value, episodes.value.getOrNull(episodeIndex), positionMs)
    }
}

/** A spinner centred in [modifier]'s bounds, while a page or a stream loads. */
@Composable
fun showLoadingIndicator(modifier: Modifier) {
    // The spinner uses the accent colour, unlike the white player spinners.
    Box(modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Accent)
    }
}

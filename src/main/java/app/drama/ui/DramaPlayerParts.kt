/*
 * Builds the per-episode video player, the episode sheet and the small pieces the player screen
 * draws with: episode icons, a time formatter, a save hook for when the pager settles, and
 * PlayerSlot for composable lambdas held as untyped objects. drawVideoPlayer owns one ExoPlayer
 * for as long as it stays in composition and releases it when it leaves. Player listeners and the
 * polling effects write into its state holders (elapsed, buffered, duration, buffering, playing,
 * failed), and the overlay reads the same holders. Positions leave only through the onProgress,
 * onStarted and onEnded callbacks. onPageSettled passes the pager's last recorded position to
 * saveWatchProgress.
 */
@file:JvmName("DramaPlayerScreen")

package app.drama.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.drama.DramaViewModel
import app.drama.download.DownloadTracker
import app.playback.OfflineDownloadManager
import app.drama.theme.NudgeSurface
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.VideoPath

/** The step of the ±10 s controls and of a double tap. */
private const val SEEK_STEP_MS = 10_000L

/**
 * One episode's player: the stream [url] (then the next of [candidates] after an error) in its own
 * ExoPlayer, playing while [isActive] and [autoPlay], from [startPositionMs]; [subtitleSrt] (the
 * subtitle text) shows while [subtitlesEnabled]. The controls (previous, −10 s, play/pause, +10 s,
 * next, times, seek bar) lie over the picture; a tap asks [onTogglePlay], a double tap seeks and
 * asks [onPlayRequest]. [onProgress] gets the position as it is saved, [onStarted] the first start,
 * [onEnded] the end; with [autoAdvance] an unplayable stream moves on ([onNext]) after its
 * candidates. With [hlsRefresh] the position is also recorded every 10 s, so a stream whose URL
 * expires resumes there. [nextUrl] is the stream of the next page.
 */
@Composable
fun drawVideoPlayer(
    url: String,
    isActive: Boolean,
    subtitleSrt: String?,
    subtitlesEnabled: Boolean,
    nextUrl: String?,
    candidates: List<String>,
    autoPlay: Boolean,
    startPositionMs: Long,
    onTogglePlay: () -> Unit,
    onPlayRequest: () -> Unit,
    hasPrevious: Boolean,
    hasNext: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onProgress: (Long) -> Unit,
    onEnded: () -> Unit,
    onStarted: () -> Unit,
    hlsRefresh: Boolean,
    bookId: String,
    autoAdvance: Boolean = true,
) {
    val context = LocalContext.current
    // Not keyed, so a change of url reuses this same player rather than building a new one; the 10
    // s increments make the player's own seek-back and seek-forward commands move by SEEK_STEP_MS.
    val player = remember {
        ExoPlayer.Builder(context).setSeekBackIncrementMs(SEEK_STEP_MS).setSeekForwardIncrementMs(SEEK_STEP_MS).build()
    }
    // The stream tried now: the first candidate, then the next after an error.
    val currentUrl = remember(url) { mutableStateOf(url) }
    // The start is url's place among candidates; a url missing from the list gives -1, raised to
    // 0. For example, candidates [a, b, c] with url b start at 1, and with url d at 0.
    val candidateIndex = remember(url) { mutableIntStateOf(candidates.indexOf(url).coerceAtLeast(0)) }
    val candidateList = remember(url) { mutableStateOf(candidates) }
    val bookIdState = remember(bookId) { mutableStateOf<String?>(bookId) }
    // A resume position used once by the next load (the saved one, or where an error stopped).
    val resumeMs = remember(url) { mutableLongStateOf(startPositionMs) }
    // These holders are not keyed on url, so they keep the last stream's values until the
    // listeners or the poller overwrite them.
    val elapsedMs = remember { mutableLongStateOf(0L) }
    val bufferedMs = remember { mutableLongStateOf(0L) }
    val durationMs = remember { mutableLongStateOf(0L) }
    val buffering = remember { mutableStateOf(false) }
    val playing = remember { mutableStateOf(false) }
    // The retry count and failed flag are keyed on url, so each new episode starts with no retries
    // and no Retry button.
    val retries = remember(url) { mutableIntStateOf(0) }
    val failed = remember(url) { mutableStateOf(false) }
    val isSeeking = remember { mutableStateOf(false) }
    val seekFraction = remember { mutableFloatStateOf(0f) }
    // The listeners and effects below outlive recompositions, so they read these wrappers to
    // always call the latest callbacks and see the latest isActive without being restarted.
    val progress by rememberUpdatedState(onProgress)
    val ended by rememberUpdatedState(onEnded)
    val started by rememberUpdatedState(onStarted)
    val next by rememberUpdatedState(onNext)
    val nextExists by rememberUpdatedState(hasNext)
    val activeNow by rememberUpdatedState(isActive)
    // Leaving while it shows reports where it stopped.
    DisposableEffect(player) {
        onDispose {
            // The position must be read before release(); only the page on screen reports, so a
            // neighbouring page leaving composition does not overwrite the saved progress.
            if (activeNow) progress(player.currentPosition)
            player.release()
        }
    }

    // PlaybackSetup receives the url and resume-position states and the elapsed, buffered and
    // buffering holders that the overlay also reads.
    PlaybackSetup(subtitleSrt, isActive, player, context, onProgress, subtitlesEnabled, resumeMs, currentUrl, elapsedMs, bufferedMs, buffering)
    // Runs again whenever isActive or autoPlay changes; only an active page has playWhenReady set
    // here, from autoPlay.
    LaunchedEffect(isActive, autoPlay) {
        if (isActive) player.playWhenReady = autoPlay
    }
    // Keyed on url as well, so a new stream registers listeners bound to the fresh url-keyed
    // states; onDispose removes both, so listeners for the old stream stop writing.
    DisposableEffect(player, url) {
        val events = PlayerEventListener(
            player, { ended() }, buffering, durationMs, { position -> progress(position) }, playing, autoAdvance,
            context, currentUrl, candidateIndex, candidateList, bookIdState, { if (nextExists) next() }, retries,
            resumeMs, candidateIndex, currentUrl,
        )
        val outcome = object : Player.Listener {
            // The listener object is rebuilt for each url, so onStarted fires once per stream, on
            // its first isPlaying true; play, pause, play gives one call.
            var startedOnce = false

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Reaching READY clears the failure, which hides Retry once a stream recovers on
                // its own.
                if (playbackState == Player.STATE_READY) failed.value = false
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying && !startedOnce) {
                    startedOnce = true
                    started()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // Every player error raises the flag; the Retry button still stays hidden while
                // the buffering spinner shows.
                failed.value = true
            }
        }
        player.addListener(events)
        player.addListener(outcome)
        onDispose {
            player.removeListener(events)
            player.removeListener(outcome)
        }
    }
    PositionPoller(isActive, player, onProgress, isSeeking, elapsedMs, bufferedMs, buffering)
    LaunchedEffect(hlsRefresh, isActive) {
        // Restarting on a change of hlsRefresh or isActive cancels the previous heartbeat; what it
        // reports is resumeMs, not a fresh read of the player.
        PlaybackHeartbeat(hlsRefresh, isActive, player, { progress(resumeMs.longValue) }, resumeMs).run()
    }

    // No video surface on this host: the picture area stays black.
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // Drawn first, so the spinner, Retry and the controls lie above it and take touches before
        // the tap area.
        PlayerTapArea(onPlayRequest, player, onTogglePlay, Modifier.fillMaxSize())
        // Buffering and failure can both hold; the spinner wins and Retry waits until buffering
        // ends.
        if (buffering.value) {
            CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
        } else if (failed.value) {
            // Retry clears the failure and the url's retry count, asks the host to play, then
            // prepare() restarts the player after the error.
            TextButton(
                onClick = {
                    failed.value = false
                    retries.intValue = 0
                    onPlayRequest()
                    player.prepare()
                },
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 160.dp),
            ) { Text("Retry", color = Color.White) }
        }
        // The controls fade with isActive alone, so only the page on screen shows them.
        AnimatedVisibility(isActive, enter = fadeIn(), exit = fadeOut()) {
            // Elapsed 30 000 ms of 120 000 ms gives 0.25; an unknown duration of 0 gives 0 rather
            // than a division by zero, and coerceIn keeps a position past the duration at 1.
            val fraction = if (durationMs.longValue > 0) elapsedMs.longValue.toFloat() / durationMs.longValue else 0f
            PlayerOverlayContent(
                false, {}, onPrevious, hasPrevious, player, onNext, hasNext, playing, fraction.coerceIn(0f, 1f),
                isSeeking, seekFraction, durationMs, elapsedMs,
            )
        }
    }
}

/**
 * The episode sheet: the drama's title and episode count, previous/next, and a row per episode
 * (DramaListLazyLambda, EpisodeListItem) with [selectedIndex] marked; [cover] is the drama's cover,
 * the rows' fallback thumbnail.
 */
@Composable
fun drawEpisodeOverlay(
    cover: String,
    drama: Drama?,
    episodes: List<Episode>,
    selectedIndex: Int,
    videoPath: VideoPath?,
    onDismiss: () -> Unit,
    onEpisodeSelected: (Int) -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    bookId: String,
) {
    val context = LocalContext.current
    // The download statuses go to every row built by DramaListLazyLambda.
    val downloads = DownloadTracker.statuses.asMutableState()
    // Keyed on Unit, so the reload runs each time the sheet enters composition, that is, on every
    // opening.
    LaunchedEffect(Unit) { OfflineDownloadManager.reloadEpisodes(context) }
    // A tap anywhere on the dimmed backdrop outside the sheet dismisses it.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).clickable(onClick = onDismiss)) {
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().fillMaxHeight(0.6f)
                .background(NudgeSurface, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .clickable(enabled = false) {},
        ) {
            Box(Modifier.align(Alignment.CenterHorizontally)) { PlayerSlot(PlayerComposables.thinDivider) }
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(drama?.bookName.orEmpty(), color = TextPrimary, fontWeight = FontWeight.Bold)
                    Text("${episodes.size} episodes", color = TextSecondary, style = MaterialTheme.typography.bodySmall)
                }
                // Previous is enabled from the second episode on; with selectedIndex 0 it is off.
                IconButton(onClick = onPrevious, enabled = selectedIndex > 0) {
                    PlayerSlot(PlaybackButtonContent(1, selectedIndex > 0))
                }
                // Next needs a later episode; with no episodes lastIndex is -1, so it is off.
                IconButton(onClick = onNext, enabled = selectedIndex < episodes.lastIndex) {
                    PlayerSlot(PlaybackButtonContent(2, selectedIndex < episodes.lastIndex))
                }
            }
            // The list opens scrolled to the selected row; an index of -1 opens at the top. The
            // initial index applies only when the state is first created.
            LazyColumn(
                Modifier.weight(1f),
                state = rememberLazyListState(selectedIndex.coerceAtLeast(0)),
                content = DramaListLazyLambda(
                    selectedIndex, downloads, context, drama ?: Drama(bookId = bookId), videoPath, onDismiss, onDismiss,
                    onEpisodeSelected, cover, bookId, episodes,
                ),
            )
            PlayerSlot(PlayerComposables.itemSpacer22)
        }
    }
}

/**
 * Saves the position last recorded for the page showing ([progressEpisode], [progressPositionMs]);
 * a page that has not recorded one yet keeps the progress saved before.
 */
fun onPageSettled(
    pager: PagerState,
    progressEpisode: MutableIntState,
    progressPositionMs: MutableLongState,
    reserveMode: Boolean,
    viewModel: DramaViewModel,
    bookId: String,
    reserveDrama: MutableState<Drama?>,
    episodes: MutableState<List<Episode>>,
) {
    // Saves only when the recorded episode is the page now showing. With the pager on page 4 and
    // the record still for episode 3, nothing is saved.
    if (progressEpisode.intValue != pager.currentPage) return
    // The false flags take saveWatchProgress's position branch, not finished or started.
    saveWatchProgress(reserveMode, viewModel, bookId, reserveDrama, episodes, progressEpisode.intValue, progressPositionMs.longValue, false, false)
}

/** An episode row's title, bold in the accent colour when it is the one playing. */
@Composable
fun EpisodeHeadline(index: Int, isSelected: Boolean) {
    Text(
        "Episode ${index + 1}",
        color = if (isSelected) MaterialTheme.colorScheme.primary else TextPrimary,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
    )
}

/** An episode row's thumbnail: its cover with "EP n" (EpisodeTitleContent). */
@Composable
fun EpisodeThumbnail(cover: String?, index: Int, isSelected: Boolean) {
    // The box colour shows around and under the cover, primary for the episode playing.
    Box(Modifier.size(48.dp, 64.dp).background(if (isSelected) MaterialTheme.colorScheme.primary else Color.DarkGray)) {
        EpisodeTitleContent(cover, index)
    }
}

/**
 * Draws the same content as drawEpisodeOverlay's previous button, greyed or not by enabled.
 */
@Composable
fun PreviousEpisodeIcon(enabled: Boolean) = PlayerSlot(PlaybackButtonContent(1, enabled))

/**
 * Draws the same content as drawEpisodeOverlay's next button.
 */
@Composable
fun NextEpisodeIcon(enabled: Boolean) = PlayerSlot(PlaybackButtonContent(2, enabled))

@Composable
fun RewindIcon() = PlayerSlot(ScreenComposables.replay10)

@Composable
fun ForwardIcon() = PlayerSlot(ScreenComposables.forward10)

@Composable
fun PlayPauseIcon(isPlaying: MutableState<Boolean>) {
    // Reading the state here swaps the icon whenever playing changes; it shows Pause while playing
    // and Play otherwise.
    if (isPlaying.value) {
        Icon(Icons.Filled.Pause, "Pause", Modifier.size(36.dp), tint = MaterialTheme.colorScheme.primary)
    } else {
        Icon(Icons.Filled.PlayArrow, "Play", Modifier.size(36.dp), tint = MaterialTheme.colorScheme.primary)
    }
}

/** A playback time as m:ss, or h:mm:ss from an hour on; an unknown (negative) time reads 0:00. */
fun formatPlaybackTime(ms: Long): String {
    // Integer division truncates. 3 725 000 ms gives 3725 s and 1:02:05; 65 000 ms gives 1:05; 59
    // 999 ms gives 0:59; -1 gives 0:00.
    val seconds = ms.coerceAtLeast(0) / 1000
    val hours = seconds / 3600
    return if (hours > 0) "%d:%02d:%02d".format(hours, seconds % 3600 / 60, seconds % 60)
    else "%d:%02d".format(seconds / 60, seconds % 60)
}

/** Draws a composable lambda of the Java code (its singletons, PlaybackButtonContent). */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun PlayerSlot(content: Any) = (content as @Composable () -> Unit)()

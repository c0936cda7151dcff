/*
 * Renders one page of the episode pager. It picks an HTTP stream URL for the page, warms up Rush
 * HLS-like sources on the visible page, and passes the URL, resume position, subtitles and
 * callbacks to drawVideoPlayer. When no URL is found, it shows a spinner instead. Reserve mode
 * ignores the episode list and plays reserveDrama's video path, with navigation, subtitles and
 * persisted progress turned off. Playback and progress values live in MutableState objects shared
 * with the caller, so the player callbacks write them and recomposition picks up the changes.
 */
package app.drama.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.DramaProvider
import com.tellato.freereels.data.Episode
import com.tellato.freereels.data.EpisodeUrlResolver
import com.tellato.freereels.data.LibraryStore
import com.tellato.freereels.data.NartoStreamPolicy
import com.tellato.freereels.data.RushStreamPolicy
import com.tellato.freereels.data.VideoPath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun EpisodePagerContent(
    page: Int,
    reserveMode: Boolean,
    currentBookId: String,
    pagerState: PagerState,
    context: Context,
    initialIndex: Int,
    viewModel: DramaViewModel,
    scope: CoroutineScope,
    reserveDrama: MutableState<Drama?>,
    episodes: MutableState<List<Episode>>,
    videoPath: State<VideoPath?>,
    subtitlesEnabled: State<Boolean>,
    isAutoSwiping: State<Boolean>,
    isPlaying: MutableState<Boolean>,
    pauseForAd: State<Boolean>,
    interactionNonce: MutableIntState,
    progressEpisode: MutableIntState,
    progressPositionMs: MutableLongState,
    showCompletion: MutableState<Boolean>,
) {
    // The page index can run past the loaded episodes, so episode may be null.
    val episode = episodes.value.getOrNull(page)
    // Reserve mode builds no candidate list, so streamUrl comes from the reserveDrama fallback
    // below.
    val candidates = if (reserveMode) {
        emptyList()
    } else {
        EpisodeUrlResolver.streamCandidates(episode, videoPath.value, currentBookId)
    }
    // The first candidate is used only if it is an HTTP URL; otherwise the fallback is tried, and
    // a non-HTTP fallback leaves streamUrl null, which shows the spinner.
    val streamUrl = candidates.firstOrNull()
        ?.takeIf(EpisodeUrlResolver::isHttpUrl)
        ?: run {
            if (reserveMode) {
                // A null reserveDrama, or a missing or non-HTTP reserveVideoPath, leaves streamUrl
                // null.
                reserveDrama.value?.reserveVideoPath?.takeIf(EpisodeUrlResolver::isHttpUrl)
            } else {
                EpisodeUrlResolver.resolve(episode, videoPath.value, currentBookId)?.takeIf(EpisodeUrlResolver::isHttpUrl)
            }
        }

    // HLS-like Rush sources are warmed up only for the page currently shown.
    if (streamUrl != null &&
        page == pagerState.currentPage &&
        !reserveMode &&
        DramaProvider.fromBookId(currentBookId) == DramaProvider.RUSH_DRAMA &&
        (NartoStreamPolicy.isHlsLikeUrl(streamUrl) || RushStreamPolicy.isHlsLikeSource(streamUrl))
    ) {
        // Keyed on streamUrl, so the warm-up restarts when the URL changes and is cancelled when
        // this branch leaves composition.
        LaunchedEffect(streamUrl) {
            RushStreamPolicy.warmUp(context, streamUrl)
        }
    }

    if (streamUrl != null) {
        // Saved progress applies only to the page opened first, and only if the stored
        // episodeIndex matches it; for example, a stored index of 4 with initialIndex 4 resumes
        // page 4 at positionMs, while page 5 starts at 0.
        val startPositionMs = if (!reserveMode && page == initialIndex) {
            LibraryStore.getProgress(viewModel.requireApplication(), currentBookId)
                ?.takeIf { it.episodeIndex == page }
                ?.positionMs
                ?: 0L
        } else {
            0L
        }

        // Reserve playback carries no subtitles.
        val subtitleSrt = if (reserveMode) null else episode?.subtitleSrt
        val subtitlesOn = subtitlesEnabled.value
        val nextUrl = if (reserveMode) {
            null
        } else {
            // On the last page, getOrNull passes a null episode instead of throwing.
            EpisodeUrlResolver.resolve(episodes.value.getOrNull(page + 1), videoPath.value, currentBookId)
        }

        // isActive stays false during auto-swiping, even on the current page; shouldAutoPlay also
        // requires isPlaying and no ad pause.
        val isActive = pagerState.currentPage == page && !isAutoSwiping.value
        val shouldAutoPlay = isPlaying.value && pagerState.currentPage == page && !pauseForAd.value
        val hasPrevious = !reserveMode && pagerState.currentPage > 0
        // With 5 episodes, lastIndex is 4, so page 4 has no next; an empty list gives lastIndex -1
        // and hasNext false.
        val hasNext = !reserveMode && pagerState.currentPage < episodes.value.lastIndex
        // Periodic URL refresh is requested only for Narto book ids whose stream URL needs it.
        val hlsRefresh = !reserveMode &&
            DramaProvider.isNartoBookId(currentBookId) &&
            NartoStreamPolicy.needsPeriodicUrlRefresh(streamUrl)

        // The arguments are positional, so their order must match drawVideoPlayer's parameter
        // list.
        drawVideoPlayer(
            streamUrl,
            isActive,
            subtitleSrt,
            subtitlesOn,
            nextUrl,
            candidates,
            shouldAutoPlay,
            startPositionMs,
            { isPlaying.value = !isPlaying.value },
            {
                // Forces playback on and bumps interactionNonce, so observers of the nonce see a
                // new interaction even when isPlaying was already true.
                isPlaying.value = true
                interactionNonce.intValue += 1
            },
            hasPrevious,
            hasNext,
            { scope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) } },
            { scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) } },
            { positionMs: Long ->
                progressEpisode.intValue = page
                // The position is kept in shared state even in reserve mode; only saving through
                // the view model is skipped there.
                progressPositionMs.longValue = positionMs
                if (!reserveMode) {
                    viewModel.saveProgress(currentBookId, reserveDrama.value, episodes.value.getOrNull(page), positionMs)
                }
            },
            {
                // At the end of playback, advance when a next episode exists; on the last episode
                // or in reserve mode, show completion instead.
                if (!reserveMode && pagerState.currentPage < episodes.value.lastIndex) {
                    scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                } else {
                    showCompletion.value = true
                    if (!reserveMode) {
                        // Only non-reserve playback marks the drama finished.
                        viewModel.markFinished(currentBookId, reserveDrama.value)
                    }
                }
            },
            {
                if (!reserveMode) {
                    // The started mark uses this page's index, not pagerState.currentPage.
                    viewModel.markEpisodeStarted(currentBookId, page)
                }
            },
            hlsRefresh,
            currentBookId,
        )
    } else {
        // No playable URL yet: show a loading spinner.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Also shown in reserve mode when reserveDrama has no HTTP video path.
            CircularProgressIndicator(color = Color.White)
        }
    }
}

/*
 * Collects the view model's flows as state, keeps only the values that belong to bookId, and
 * derives the play target and click handlers from them. The grid content and a back and share row
 * are drawn in a Scaffold, with the row stacked over the grid. Favourite toggles run in a
 * coroutine tied to this composition and report through the snackbar host.
 */
package app.drama.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import app.drama.theme.BackgroundDark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A drama's detail: its info, episodes and recommended dramas, loaded through [repository].
 * [onPlay] starts the player at the first episode, [onPlayEpisode] at an episode index;
 * [onOpenDrama] opens another drama's detail and [onOpenGenre] a genre feed.
 */
@Composable
fun DramaDetailScreen(
    bookId: String,
    repository: DramaViewModel,
    onPlay: () -> Unit,
    onPlayEpisode: (Int) -> Unit,
    onBack: () -> Unit,
    onOpenDrama: (String) -> Unit,
    onOpenGenre: (String) -> Unit,
) {
    // The effect restarts whenever bookId changes and is cancelled when the screen leaves
    // composition.
    LaunchedEffect(bookId, block = SuspendSaveAction(repository, null, bookId) as suspend CoroutineScope.() -> Unit)
    // Until the load of this book has started, what the view model holds belongs to another one.
    val loadedId by repository.episodesBookId.collectAsState()
    // For example, when B is opened from A's detail, current stays false until episodesBookId
    // reports B. Until then drama is null, episodes is empty and isLoading is true, which keeps
    // A's data and the retry off screen.
    val current = loadedId == bookId
    val selected by repository.selectedDrama.collectAsState()
    val allEpisodes by repository.episodes.collectAsState()
    val related by repository.recommendations.collectAsState()
    val detailLoading by repository.detailLoading.collectAsState()
    // Kept as State objects rather than read here, so the grid reads their values when it builds
    // its items.
    val episodesLoading = repository.episodesLoading.collectAsState()
    val recommendationsLoading = repository.recommendationsLoadingMore.collectAsState()
    val continueWatching by repository.continueWatching.collectAsState()
    val isFavorite by repository.isFavorite.collectAsState()
    val drama = selected?.takeIf { current }
    val episodes = if (current) allEpisodes else emptyList()
    // rememberUpdatedState keeps one State instance and replaces its value on each recomposition,
    // so holders of that State see the latest value.
    val isLoading = rememberUpdatedState(!current || detailLoading)
    val dramaState = rememberUpdatedState(drama)
    // The first entry for this book, or null. Its episodeIndex feeds startIndex: with 5 episodes,
    // a saved 7 gives 0 and a saved 3 gives 3.
    val watchProgress = continueWatching.firstOrNull { it.bookId == bookId }
    // A saved episode inside the list is resumed; otherwise Play starts at the first one.
    val startIndex = watchProgress?.episodeIndex?.takeIf { it in episodes.indices } ?: 0
    // Without a list the player starts at the first episode and loads the list itself.
    val onPlayClick: () -> Unit = if (episodes.isEmpty()) onPlay else { { onPlayEpisode(startIndex) } }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one host across recompositions, so snackbars queued on it survive.
    val snackbarHost = remember { SnackbarHostState() }
    // Does nothing while drama is null. toggleFavorite runs on the tap, and its result goes to
    // FavoriteSnackbarJob, launched in the remembered scope that is cancelled along with the
    // composition.
    val onFavoriteToggle: () -> Unit = {
        drama?.let { scope.launch(block = FavoriteSnackbarJob(snackbarHost, repository.toggleFavorite(it), null) as suspend CoroutineScope.() -> Unit) }
    }
    Scaffold(containerColor = BackgroundDark, snackbarHost = { SnackbarHost(snackbarHost) }) { padding ->
        Box(Modifier.fillMaxSize()) {
            DetailContentLambda(
                startIndex, repository, isLoading, episodesLoading, recommendationsLoading, drama, watchProgress,
                onPlayClick, onFavoriteToggle, onPlayEpisode, onOpenDrama, onOpenGenre, bookId, episodes, related, isFavorite
            ).invoke(padding)
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                }
                // Pushes the share button to the end of the row.
                Spacer(Modifier.weight(1f))
                // Receives dramaState, the State holder, rather than the drama value.
                ShareButton(onClick = ShareDramaAction(context, bookId, true, null, dramaState))
            }
        }
    }
}

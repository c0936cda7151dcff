/*
 * Shows one genre's dramas in a three-column grid under a back button and the genre name, and
 * pages on demand. The list and its loading, paging and end flags come from the view model's
 * category search. The first page is requested with true whenever the genre changes, and each
 * later page with false once one of the last three cells composes. A full-width foot shows loading
 * or an empty note.
 */
package app.drama.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.drama.DramaViewModel
import app.drama.theme.BackgroundDark
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import com.tellato.freereels.data.Drama

/**
 * The genre/{genre} route (GenreScreen in older code): the genre's dramas three to a row, the next
 * page loading as the last ones show. [onOpenDrama] gets the book id of a drama tapped.
 */
@Composable
fun GenreFeedScreen(genre: String, viewModel: DramaViewModel, onBack: () -> Unit, onOpenDrama: (String) -> Unit) {
    LaunchedEffect(genre) { viewModel.searchDramas(genre, true) }
    val dramas by viewModel.filteredDramas.collectAsState()
    val loading by viewModel.categoryLoading.collectAsState()
    val loadingMore by viewModel.categoryLoadingMore.collectAsState()
    val endReached by viewModel.categoryEndReached.collectAsState()
    // A stable click lambda keyed on onOpenDrama; a drama without a bookId does nothing.
    val onDramaClick: (Drama) -> Unit = remember(onOpenDrama) { { drama -> drama.bookId?.let(onOpenDrama) } }
    val cell = remember(dramas, onDramaClick) { BrowseContentRenderer(dramas, onDramaClick, 2) }
    Column(Modifier.fillMaxSize().background(BackgroundDark)) {
        Row(Modifier.padding(top = 8.dp, end = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = TextPrimary)
            }
            Text(genre, color = TextPrimary, style = MaterialTheme.typography.titleLarge)
        }
        LazyVerticalGrid(
            GridCells.Fixed(3),
            contentPadding = PaddingValues(12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Any of the last three cells asks for a page, unless the end is reached or a load is
            // running. Example: with 30 dramas, cells 27 to 29 qualify; with 2, every cell does;
            // with none, no cell exists and only the first request above fetches.
            items(dramas.size) { index ->
                if (index >= dramas.size - 3 && !endReached && !loading && !loadingMore) {
                    // Keyed on the list size, so a cell fires once per list length and again after
                    // the next page grows the list.
                    LaunchedEffect(dramas.size) { viewModel.searchDramas(genre, false) }
                }
                cell.invoke(this, index)
            }
            // When the grid is neither loading nor empty, the foot is an empty item.
            item(span = { GridItemSpan(maxLineSpan) }) {
                if (loading || loadingMore) {
                    LoadingMoreFooter()
                } else if (dramas.isEmpty()) {
                    // Example: genre Romance gives "No Romance dramas yet", shown only once
                    // loading is done.
                    Text("No $genre dramas yet", Modifier.padding(24.dp), color = TextSecondary)
                }
            }
        }
    }
}

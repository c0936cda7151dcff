/*
 * Builds the lambdas that the browse and search UI hands to Compose: grid content for search
 * results, an IME action that submits the typed query, and an episode-selection handler. The grid
 * and keyboard lambdas read their MutableState values when Compose runs them, not when they are
 * built. Episode selection either goes through an interstitial ad callback or selects at once and
 * then calls loadInterstitial.
 */
package app.drama.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.melvenix.AdsManager
import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama
import com.tellato.freereels.utils.InterstitialConfig

/**
 * The same results and isLoadingMore states go to every card, so a card can change the shared list
 * or the loading flag.
 */
internal fun searchResultsGridContent(
    results: MutableState<List<Drama>>,
    viewModel: DramaViewModel,
    providerKey: String,
    onDramaClick: (Drama) -> Unit,
    isLoadingMore: MutableState<Boolean>,
): LazyGridScope.() -> Unit = {
    val value = results.value
    items(value) { drama ->
        SearchResultCard(drama, viewModel, providerKey, onDramaClick, results, isLoadingMore)
    }
    if (isLoadingMore.value) {
        // maxLineSpan stretches the footer across the whole row for any column count; it is added
        // only while isLoadingMore is true.
        item(span = { GridItemSpan(maxLineSpan) }) { LoadingMoreFooter() }
    }
}

/**
 * The query is read when the IME action fires, so edits made after the lambda was built are still
 * submitted.
 */
internal fun searchKeyboardAction(
    searchQuery: MutableState<String>,
    viewModel: DramaViewModel,
    providerKey: String,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
): KeyboardActionScope.() -> Unit = {
    val query = searchQuery.value
    submitSearch(viewModel, providerKey, keyboardController, focusManager, searchQuery, query)
}

// Shows an interstitial every configured number of episodes; otherwise selects the episode directly.
internal fun episodeSelectionWithInterstitial(
    episodeNumberOf: (Int) -> Int,
    context: Context,
    onAdShown: () -> Unit,
    onEpisodeSelected: (Int) -> Unit,
    onAdFailed: (Int) -> Unit,
): (Int) -> Unit = { index ->
    val episodeNumber = episodeNumberOf(index)
    val activity = context as? Activity
    if (activity != null) {
        // Reached only when the context is an Activity, because showInterstitial takes one; other
        // contexts select the episode without an ad.
        val interstitial: InterstitialConfig = AdsManager.getAdsConfig().interstitial
        // An episode number of zero or less never triggers an ad.
        if (interstitial.enabled && episodeNumber > 0) {
            // coerceAtLeast(1) prevents a zero or negative interval from dividing by zero; with
            // interval 3, episodes 3, 6 and 9 go through the ad, and episode 4 is selected
            // directly.
            if (episodeNumber % interstitial.interval_episodes.coerceAtLeast(1) == 0) {
                // Selection is handed over as a callback, so it happens when AdsManager calls it
                // rather than right away. A failure goes to onAdFailed instead.
                AdsManager.showInterstitial(
                    activity,
                    onAdShown,
                    { onEpisodeSelected(index) },
                    { onAdFailed(index) },
                )
            } else {
                // Every path that skips the ad selects first and then calls loadInterstitial with
                // the original context.
                onEpisodeSelected(index)
                AdsManager.loadInterstitial(context)
            }
        } else {
            onEpisodeSelected(index)
            AdsManager.loadInterstitial(context)
        }
    } else {
        onEpisodeSelected(index)
        AdsManager.loadInterstitial(context)
    }
}

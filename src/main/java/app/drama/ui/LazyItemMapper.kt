/*
 * Implements a one-argument function over Any? whose behaviour is picked by the integer kind fixed
 * at construction, so each instance serves one role. Each call casts its item to the type that
 * kind expects, and an item of another type throws ClassCastException. Results are keys,
 * GridItemSpan values, or Unit after a side effect.
 */
package app.drama.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.navigation.NavOptionsBuilder
import app.drama.ui.theme.PlayIconColor
import com.tellato.freereels.data.BrowseTab
import com.tellato.freereels.data.FavoriteDrama
import com.tellato.freereels.data.OfflineEpisode
import com.tellato.freereels.data.WatchProgress

/** One-argument lambdas used by the screens: item keys, grid spans, navigation options and the play-icon drawing. */
internal class LazyItemMapper(
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(item: Any?): Any {
        // Negative kinds and kinds above 28 reach the else branch, which pops the back stack up to
        // and including the splash route; kind 3 returns Unit without reading its item.
        return when (kind) {
            0 -> (item as BrowseTab).label
            1 -> GridItemSpan(3)
            2 -> (item as WatchProgress).bookId
            3 -> Unit
            4 -> {
                // Play triangle pointing right, filling the canvas
                val scope = item as DrawScope
                val path = Path()
                path.moveTo(0f, 0f)
                // For a 30 by 20 canvas the vertices are (0, 0), (30, 10) and (0, 20).
                path.lineTo(scope.size.width, scope.size.height / 2f)
                path.lineTo(0f, scope.size.height)
                path.close()
                scope.drawPath(path, PlayIconColor)
                Unit
            }
            5, 6, 7, 8, 9, 10, 11, 12, 13 -> GridItemSpan((item as LazyGridItemSpanScope).maxLineSpan)
            14, 15, 16, 17, 18, 19, 20 -> GridItemSpan(3)
            21 -> {
                (item as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            22 -> GridItemSpan(3)
            23 -> "fav-${(item as FavoriteDrama).bookId}"
            24, 25, 26 -> GridItemSpan(3)
            27 -> "offline-" + (item as OfflineDramaGroup).bookId
            28 -> (item as OfflineEpisode).contentId
            else -> {
                (item as NavOptionsBuilder).popUpTo("splash") { inclusive = true }
                Unit
            }
        }
    }
}

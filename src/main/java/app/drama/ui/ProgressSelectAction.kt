/*
 * Runs one of three parameterless actions chosen by caseIndex, with its three untyped slots cast
 * per case: start at a saved episode, clear a saved search, or reset two boolean states and enter
 * picture-in-picture.
 */
package app.drama.ui

import android.app.PictureInPictureParams
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import app.drama.DramaViewModel
import com.tellato.freereels.data.WatchProgress

class ProgressSelectAction(
    val source: Any?,
    val target: Any?,
    val callback: Any?,
    val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val items = source as List<Any>
                if (items.isNotEmpty()) {
                    val progress = target as WatchProgress?
                    val startIndex = progress?.episodeIndex?.takeIf { it >= 0 && it < items.size } ?: 0
                    (callback as (Int) -> Unit).invoke(startIndex)
                }
            }

            1 -> {
                (callback as MutableState<String>).value = ""
                val viewModel = source as DramaViewModel
                val searchKey = target as String
                viewModel.savedSearchQueries.remove(searchKey)
                viewModel.clearProviderSearch()
            }

            else -> {
                (target as MutableState<Boolean>).value = false
                (callback as MutableState<Boolean>).value = false
                val activity = source as ComponentActivity?
                if (activity != null) {
                    // With no activity, both states are still reset, but picture-in-picture is
                    // skipped.
                    activity.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                }
            }
        }
    }
}

/*
 * Dispatches one callback value in one of two ways, picked by the constructor used. Built with a
 * view model, it treats the value as a String id and removes that favorite. Built empty, it writes
 * a Boolean into whatever MutableState the owner later puts in target.
 */
package app.drama.ui

import androidx.compose.runtime.MutableState
import app.drama.DramaViewModel

class CallbackAdapter : (Any?) -> Unit {
    private val mode: Int

    // Holds the view model in mode 0; in mode 1 it is assigned later by the owner.
    var target: Any? = null

    constructor() {
        mode = 1
    }

    constructor(viewModel: DramaViewModel) {
        mode = 0
        target = viewModel
    }

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val id = value as String
                (target as DramaViewModel).removeFavorite(id)
            }
            else -> {
                val checked = value as Boolean
                // Until the owner assigns target, the cast gives null and the checked value is
                // dropped.
                val holder = target as MutableState<Boolean>?
                if (holder != null) {
                    holder.value = checked
                }
            }
        }
    }
}

/*
 * Dispatches a two-argument call by kind: kinds 0 and 1 call EpisodeCountLabel with payload and
 * counter cast to its Int? and Modifier arguments, and any other kind writes b into the payload
 * array at counter's index.
 */
package app.drama.ui

import androidx.compose.runtime.Composer
import app.drama.ui.ComposableCalls.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

private class ComposeLambdaWrapper(
    private val kind: Int,
    private val payload: Any?,
    private val counter: Any,
) {
    operator fun invoke(a: Any?, b: Any?): Any {
        when (kind) {
            // Restarts EpisodeCountLabel when its scope recomposes.
            0 -> {
                ComposableCalls.EpisodeCountLabel(payload as Int?, counter as Modifier, a as Composer, updateChangedFlags(1))
                return Unit
            }
            1 -> {
                ComposableCalls.EpisodeCountLabel(payload as Int?, counter as Modifier, a as Composer, updateChangedFlags(1))
                return Unit
            }
            else -> {
                // Stores each context element into the array at the running index.
                (payload as Array<CoroutineContext.Element?>)[(counter as Ref.IntRef).element++] = b as CoroutineContext.Element
                return Unit
            }
        }
    }
}

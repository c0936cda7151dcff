/*
 * Wraps a downstream FlowCollector and, on every emit, applies one of four fixed branches chosen
 * by the constructor's mode: a filter on pairs, two conversions that build an a4.g_2, and an
 * unwrap of an x1.m0_2 state. The mode never changes for an instance, so one instance treats every
 * value the same way. A value that fails its branch's test is dropped, and a value of the wrong
 * type throws from the cast. Each forwarded value is passed on by suspending on downstream.emit,
 * so order is kept.
 */
package app.drama.ui

import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector

internal class SwitchingFlowMapper(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            // Passes on pairs whose second value is positive
            0 -> {
                // The second value is truncated by toInt before the test, so Pair(x, 0.7) gives 0
                // and is dropped, while Pair(x, 1.2) gives 1 and is forwarded unchanged.
                if (((value as Pair<*, *>).second as Number).toInt() > 0) {
                    downstream.emit(value)
                }
            }
            // Maps a packed layout size to an image size
            1 -> {
                val packed = (value as m0.f_2).a
                var size: a4.g_2? = null
                // Both packed halves are NaN
                if (packed == 9205357640488583168L) {
                    size = a4.g_2.c
                } else if (m0.f_2.d(packed) >= 0.5 && m0.f_2.b(packed) >= 0.5) {
                    val width = m0.f_2.d(packed)
                    // An infinite half passes the >= 0.5 check and lands here, taking a4.b_2.b; a
                    // finite one is rounded, so 99.5 becomes 100.
                    val widthDimension = if (!width.isInfinite() && !width.isNaN()) {
                        a4.a_2(m0.f_2.d(packed).roundToInt())
                    } else {
                        a4.b_2.b
                    }
                    val height = m0.f_2.b(packed)
                    val heightDimension = if (!height.isInfinite() && !height.isNaN()) {
                        a4.a_2(m0.f_2.b(packed).roundToInt())
                    } else {
                        a4.b_2.b
                    }
                    size = a4.g_2(widthDimension, heightDimension)
                }
                // Size stays null when either half is below 0.5, for example 0.4, and then nothing
                // is emitted.
                if (size != null) {
                    downstream.emit(size)
                }
            }
            // Maps layout constraints to an image size
            2 -> {
                val constraints = (value as a1.a_2).a
                var size: a4.g_2? = null
                // When k is true no size is built and nothing is emitted; otherwise d and c
                // choose, per side, between h or g and a4.b_2.b.
                if (!a1.a_2.k(constraints)) {
                    val widthDimension = if (a1.a_2.d(constraints)) {
                        a4.a_2(a1.a_2.h(constraints))
                    } else {
                        a4.b_2.b
                    }
                    val heightDimension = if (a1.a_2.c(constraints)) {
                        a4.a_2(a1.a_2.g(constraints))
                    } else {
                        a4.b_2.b
                    }
                    size = a4.g_2(widthDimension, heightDimension)
                }
                if (size != null) {
                    downstream.emit(size)
                }
            }
            // Unwraps stored data states
            else -> {
                // Any mode other than 0, 1 or 2, including negative ones, reaches this branch;
                // only an x1.d_2 is emitted, as its b, and every other state throws.
                val state = value as x1.m0_2
                if (state is x1.d0_2) {
                    throw state.b
                }
                if (state !is x1.d_2) {
                    if (state is x1.b0_2 || state is x1.o0_2) {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    throw H1.n_2()
                }
                downstream.emit(state.b)
            }
        }
    }
}

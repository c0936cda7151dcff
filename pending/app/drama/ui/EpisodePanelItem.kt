package app.drama.ui

import app.drama.DramaViewModel
import com.tellato.freereels.data.Drama
import com.tellato.freereels.data.NartoSubProvider

/**
 * Picks one of four item bodies by branch. The captures are cast per branch, so they must match
 * it: 0 takes a DramaViewModel and a String, 1 a List and a U.Y_2 holding a Boolean, 2 a
 * List<Drama> and a (Drama) -> Unit, any other value a DramaViewModel and a U.Y_2 holding a
 * NartoSubProvider?. A mismatch throws ClassCastException.
 */
class EpisodePanelItem(
    val branch: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        first: Any?,
        second: Any?,
        third: Any?,
    ): Any? {
        when (branch) {
            0 -> {
                val `$this$item` = first as C.k_2
                val `$composer` = second as U.q_2
                val `$changed` = (third as Number).toInt()
                // The same guard opens every branch: when the masked bits equal 16 and B() is
                // true, only P() runs and nothing below is emitted.
                if ((`$changed` and 0x11) == 16 && `$composer`.B()) {
                    `$composer`.P()
                } else {
                    val companion = g0.l.t
                    val outerModifier = androidx.compose.foundation.layout.a_2.i(
                        androidx.compose.foundation.layout.c_2.d(companion, 1.0f),
                        32f,
                    )
                    // Outer layout node
                    val outerPolicy = A.p_2.e(g0.b_2.x, false)
                    val outerKey = `$composer`.P
                    val outerLocals = `$composer`.m()
                    val outerMaterialized = g0.a_2.d(`$composer`, outerModifier)
                    val nodeFactory = F0.j_2.b
                    `$composer`.Y()
                    // Each node takes the l(nodeFactory) path when O is true and the h0() path
                    // otherwise. The policy, locals, key and modifier setters below then run in
                    // that order for both paths.
                    if (`$composer`.O) {
                        `$composer`.l(nodeFactory)
                    } else {
                        `$composer`.h0()
                    }
                    val setPolicy = F0.j_2.f
                    U.d_2.X(`$composer`, setPolicy, outerPolicy)
                    val setLocals = F0.j_2.e
                    U.d_2.X(`$composer`, setLocals, outerLocals)
                    val setKey = F0.j_2.g
                    // The key setter runs only when O is true or K() no longer matches the key
                    // read before Y(), so an unchanged node skips it.
                    if (`$composer`.O || `$composer`.K() != outerKey) {
                        t.a_2.l(outerKey, `$composer`, outerKey, setKey)
                    }
                    val setModifier = F0.j_2.d
                    U.d_2.X(`$composer`, setModifier, outerMaterialized)
                    // Inner layout node holding the message and the button
                    val innerAlignment = g0.b_2.F
                    val innerPolicy = A.t_2.a(A.i_2.c, innerAlignment, `$composer`, 48)
                    val innerKey = `$composer`.P
                    val innerLocals = `$composer`.m()
                    val innerMaterialized = g0.a_2.d(`$composer`, companion)
                    `$composer`.Y()
                    if (`$composer`.O) {
                        `$composer`.l(nodeFactory)
                    } else {
                        `$composer`.h0()
                    }
                    U.d_2.X(`$composer`, setPolicy, innerPolicy)
                    U.d_2.X(`$composer`, setLocals, innerLocals)
                    if (`$composer`.O || `$composer`.K() != innerKey) {
                        t.a_2.l(innerKey, `$composer`, innerKey, setKey)
                    }
                    U.d_2.X(`$composer`, setModifier, innerMaterialized)
                    val messageStyle = (`$composer`.k(R.S2_2.a) as R.R2_2).k
                    R.M2_2.b(
                        "No episodes found for this drama.", null, n0.t_2.d, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, messageStyle, `$composer`, 390, 0, 65530,
                    )
                    A.b_2.a(`$composer`, androidx.compose.foundation.layout.c_2.f(companion, 16f))
                    `$composer`.U(1077509455)
                    val viewModel = firstCapture as DramaViewModel
                    // The click action is rebuilt only when the view model or the keyword changed,
                    // or when K() returns U.m_2.a. Otherwise the cached instance is reused.
                    val viewModelChanged = `$composer`.h(viewModel)
                    val keyword = secondCapture as String
                    val invalid = viewModelChanged or `$composer`.f(keyword)
                    var cached = `$composer`.K()
                    if (invalid || cached === U.m_2.a) {
                        cached = EmptyEpisodesAction(viewModel, keyword, 0)
                        `$composer`.e0(cached)
                    }
                    val onClickAction = cached as () -> Unit
                    // Closes the group opened by U(1077509455). The U/p(false) pair must stay
                    // balanced around the cached-action block.
                    `$composer`.p(false)
                    R.m0_2.a(
                        onClickAction, null, false, null, null, null, null, null,
                        EpisodePanelComposables.buttonContent, `$composer`, 805306368, 510,
                    )
                    // These two p(true) calls match the two Y() calls above, inner node first then
                    // outer. Dropping or reordering one unbalances the tree.
                    `$composer`.p(true)
                    `$composer`.p(true)
                }
                return Unit
            }
            1 -> {
                val `$this$item` = first as C.k_2
                val `$composer` = second as U.q_2
                val `$changed` = (third as Number).toInt()
                if ((`$changed` and 0x11) == 16 && `$composer`.B()) {
                    `$composer`.P()
                } else {
                    val companion = g0.l.t
                    val fullWidth = androidx.compose.foundation.layout.c_2.d(companion, 1.0f)
                    val padding = 16f
                    val rowModifier = androidx.compose.foundation.layout.a_2.j(fullWidth, padding, 12f)
                    // Header row: title on one side, loading indicator or clip count on the other
                    val rowPolicy = A.l0_2.b(A.i_2.f, g0.b_2.D, `$composer`, 54)
                    val rowKey = `$composer`.P
                    val rowLocals = `$composer`.m()
                    val rowMaterialized = g0.a_2.d(`$composer`, rowModifier)
                    val nodeFactory = F0.j_2.b
                    `$composer`.Y()
                    if (`$composer`.O) {
                        `$composer`.l(nodeFactory)
                    } else {
                        `$composer`.h0()
                    }
                    U.d_2.X(`$composer`, F0.j_2.f, rowPolicy)
                    U.d_2.X(`$composer`, F0.j_2.e, rowLocals)
                    val setKey = F0.j_2.g
                    if (`$composer`.O || `$composer`.K() != rowKey) {
                        t.a_2.l(rowKey, `$composer`, rowKey, setKey)
                    }
                    U.d_2.X(`$composer`, F0.j_2.d, rowMaterialized)
                    val typographyLocal = R.S2_2.a
                    val titleStyle = (`$composer`.k(typographyLocal) as R.R2_2).h
                    val titleWeight = T0.A_2.B
                    R.M2_2.b(
                        "EPISODES", null, n0.t_2.e, 0L, titleWeight, null,
                        com.google.android.gms.internal.measurement.C1_2.x(1), null, 0L, 0, false, 0, 0, null,
                        titleStyle, `$composer`, 12779910, 0, 65370,
                    )
                    // The state is read here, so a change in the loading flag swaps the indicator
                    // and the count.
                    if ((secondCapture as U.Y_2<*>).getValue() as Boolean) {
                        `$composer`.U(-2144847265)
                        R.r1_2.b(
                            androidx.compose.foundation.layout.c_2.j(companion, padding),
                            (`$composer`.k(R.B_2.a) as R.z_2).a, 2f, 0L, 0, `$composer`, 390, 24,
                        )
                        `$composer`.p(false)
                    } else {
                        `$composer`.U(-2144517363)
                        // The count is the capture list's size, e.g. 12 episodes gives "12 Clips".
                        // An empty list shows "0 Clips".
                        val clipsText = (firstCapture as List<*>).size.toString() + " Clips"
                        val countStyle = (`$composer`.k(typographyLocal) as R.R2_2).l
                        R.M2_2.b(
                            clipsText, null, n0.t_2.d, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            countStyle, `$composer`, 384, 0, 65530,
                        )
                        `$composer`.p(false)
                    }
                    `$composer`.p(true)
                }
                return Unit
            }
            2 -> {
                val `$this$item` = first as C.k_2
                val `$composer` = second as U.q_2
                val `$changed` = (third as Number).toInt()
                if ((`$changed` and 0x11) == 16 && `$composer`.B()) {
                    `$composer`.P()
                } else {
                    val sectionDramasTemp = firstCapture as List<Drama>
                    val onDramaClick = secondCapture as (Drama) -> Unit
                    DramaCarousel(
                        sectionDramasTemp,
                        onDramaClick,
                        `$composer`,
                        0,
                    )
                }
                return Unit
            }
            else -> {
                val `$this$item` = first as B.c_2
                val `$composer` = second as U.q_2
                val `$changed` = (third as Number).toInt()
                if ((`$changed` and 0x11) == 16 && `$composer`.B()) {
                    `$composer`.P()
                } else {
                    // "All" is selected while no provider is chosen
                    val allSelected = ((secondCapture as U.Y_2<*>).getValue() as NartoSubProvider?) == null
                    `$composer`.U(-1066887953)
                    val viewModel = firstCapture as DramaViewModel
                    val viewModelChanged = `$composer`.h(viewModel)
                    var cached = `$composer`.K()
                    // This key depends only on the view model, because the "All" action captures
                    // nothing else.
                    if (viewModelChanged || cached === U.m_2.a) {
                        cached = SectionChipAction(viewModel, 1)
                        `$composer`.e0(cached)
                    }
                    val onClickAction = cached as () -> Unit
                    `$composer`.p(false)
                    FilterChip("All", allSelected, onClickAction, `$composer`, 6)
                }
                return Unit
            }
        }
    }
}

package app.drama

import C5.u0_2
import I.A0_2
import I.m0_2
import I.n0_2
import I.z0_2
import android.graphics.Rect
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.tellato.freereels.data.CdReaderEpisode
import com.tellato.freereels.data.CdReaderShow
import com.tellato.freereels.data.MoboReelsMapper

/** Several function references share this class; [kind] selects which one [invoke] runs. */
class DelegatingFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.j_2(arity, flags, owner, receiver, name, signature),
    (Any?) -> Any? {
    /**
     * Each branch casts the receiver and p1 to the types of its own reference, so a kind paired
     * with the wrong receiver fails with ClassCastException.
     */
    override fun invoke(p1: Any?): Any? =
        when (this.kind) {
            0 -> (this.receiver as MoboReelsMapper).toDrama(p1 as CdReaderShow)
            1 -> (this.receiver as MoboReelsMapper).toEpisode(p1 as CdReaderEpisode)
            2 -> {
                val listeners = (this.receiver as G0.x_2).J0
                val listener = p1 as () -> Unit
                // Each listener is registered only once.
                if (!listeners.i(listener)) {
                    listeners.b(listener)
                }
                Unit
            }
            3 -> {
                val direction = (p1 as l0.b_2).a
                val composeView = this.receiver as G0.x_2
                var moved = false
                // Directions 7 and 8 never move focus here; the result stays false.
                if (!l0.b_2.a(direction, 7) && !l0.b_2.a(direction, 8)) {
                    // A direction with no Android equivalent throws IllegalStateException here.
                    val androidDirection =
                        l0.d_2.J(direction) ?: throw IllegalStateException("Invalid focus direction")
                    val focusedBounds = composeView.x()
                    val rect: Rect? = if (focusedBounds != null) n0.o_2.C(focusedBounds) else null
                    val finder = FocusFinder.getInstance()
                    // With no focused bounds, the search starts from the currently focused view;
                    // otherwise it starts from the bounds rectangle.
                    val next: View? =
                        if (rect == null) {
                            finder.findNextFocus(composeView, composeView.findFocus(), androidDirection)
                        } else {
                            finder.findNextFocusFromRect(composeView, rect, androidDirection)
                        }
                    if (next != null) {
                        moved = l0.d_2.E(next, androidDirection, rect)
                    }
                }
                moved
            }
            4 -> {
                val event: KeyEvent = (p1 as x0.b_2).a
                val keyInput = this.receiver as n0_2
                var handled = true
                // A printable key press becomes a commit of its code point, combined with a pending dead key if any.
                val commit: U0.a_2? =
                    if (event.action == 0 && !Character.isISOControl(event.unicodeChar)) {
                        val deadKeys = keyInput.i
                        val unicodeChar = event.unicodeChar
                        val codePoint: Int? =
                            if ((unicodeChar and 0x80000000.toInt()) != 0) {
                                deadKeys.a = unicodeChar and 0x7fffffff
                                null
                            } else {
                                val pendingDeadChar = deadKeys.a
                                if (pendingDeadChar != null) {
                                    // The pending accent is cleared first, so it applies to one
                                    // following press only.
                                    deadKeys.a = null
                                    val combined = KeyCharacterMap.getDeadChar(pendingDeadChar, unicodeChar)
                                    // getDeadChar returns 0 when the pair does not combine; the
                                    // plain character is committed and the accent is dropped.
                                    if (combined == 0) unicodeChar else combined
                                } else {
                                    unicodeChar
                                }
                            }
                        if (codePoint != null) {
                            U0.a_2(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                val preparedState = keyInput.f
                val editable = keyInput.d
                var consumed = false
                if (commit != null) {
                    if (editable) {
                        keyInput.a(L7.l.z(commit))
                        preparedState.a = null
                    } else {
                        // On a field that is not editable, a printable key is reported as not
                        // consumed.
                        handled = false
                    }
                    consumed = handled
                } else if (u0_2.y(x0.c_2.B(event), 2)) {
                    val command = keyInput.j.a(event)
                    // Command 0 runs nothing and leaves the event not consumed.
                    if (command != 0) {
                        // Commands that change the text only run while the field is editable.
                        val editsText =
                            when (command) {
                                in 1..17, in 26..43 -> false
                                in 18..25, in 44..48 -> true
                                else -> throw NullPointerException()
                            }
                        // Commands 1–17 and 26–43 run even when the field is not editable. Any
                        // command outside 1..48 throws before this point.
                        if (!editsText || editable) {
                            // The flag starts true. The command may clear it, and its final value
                            // becomes the result.
                            val stillHandled = kotlin.jvm.internal.w_2()
                            stillHandled.t = true
                            val apply = m0_2(command, keyInput, stillHandled)
                            val layout: z0_2 = keyInput.a.d()
                            val value = keyInput.c
                            val offsetMapping = keyInput.g
                            val selection = M.J_2(value, offsetMapping, layout, preparedState)
                            apply.invoke(selection)
                            // The new value is sent only when the selection or text differs, so
                            // commands that change nothing do not call k.
                            if (!O0.H_2.a(selection.f, value.b) || selection.g != value.a) {
                                val newSelection = selection.f
                                val newValue = U0.y_2.a(value, selection.g, newSelection, 4)
                                keyInput.k.invoke(newValue)
                            }
                            val changeTracker: A0_2? = keyInput.h
                            if (changeTracker != null) {
                                // The tracker is flagged whenever a command ran, even if nothing
                                // changed.
                                changeTracker.e = true
                            }
                            consumed = stillHandled.t
                        }
                    }
                }
                consumed
            }
            5 -> {
                val direction = (p1 as l0.b_2).a
                val holder = this.receiver as d1.o_2
                val embeddedView = d1.l.c(holder)
                // If the embedded view already holds focus, the result is b and focus is not
                // moved. Otherwise the result is c when the move into it fails.
                if (!embeddedView.isFocused && !embeddedView.hasFocus()) {
                    val focusOwner = (F0.f_2.w(holder) as G0.x_2).focusOwner
                    val hostView = F0.f_2.w(holder) as View
                    if (l0.d_2.E(embeddedView, l0.d_2.J(direction), d1.l.b(focusOwner, hostView, embeddedView))) {
                        l0.n_2.b
                    } else {
                        l0.n_2.c
                    }
                } else {
                    l0.n_2.b
                }
            }
            6 -> {
                val direction = (p1 as l0.b_2).a
                val holder = this.receiver as d1.o_2
                val embeddedView = d1.l.c(holder)
                // When the embedded view does not hold focus, the result is b and nothing is
                // moved.
                if (!embeddedView.hasFocus()) {
                    l0.n_2.b
                } else {
                    val focusOwner = (F0.f_2.w(holder) as G0.x_2).focusOwner
                    val hostView = F0.f_2.w(holder) as View
                    if (embeddedView !is ViewGroup) {
                        // A view that is not a group has no children to move between, so focus
                        // returns to the host. check throws if the host refuses.
                        check(hostView.requestFocus()) { "host view did not take focus" }
                        l0.n_2.b
                    } else {
                        val rect = d1.l.b(focusOwner, hostView, embeddedView)
                        // A direction with no Android equivalent falls back to 130.
                        val androidDirection = l0.d_2.J(direction) ?: 130
                        val finder = FocusFinder.getInstance()
                        val focusedChild = holder.G
                        val next: View? =
                            if (focusedChild != null) {
                                finder.findNextFocus(hostView as ViewGroup, focusedChild, androidDirection)
                            } else {
                                finder.findNextFocusFromRect(hostView as ViewGroup, rect, androidDirection)
                            }
                        // The found view is only focused when d1.l.a accepts it against the
                        // embedded view; otherwise focus returns to the host.
                        if (next != null && d1.l.a(embeddedView, next)) {
                            next.requestFocus(androidDirection, rect)
                            l0.n_2.c
                        } else {
                            check(hostView.requestFocus()) { "host view did not take focus" }
                            l0.n_2.b
                        }
                    }
                }
            }
            else -> {
                (this.receiver as t7.f0_2).b(p1 as Throwable)
                // Every kind other than 0–6 passes p1 to the receiver as a Throwable.
                Unit
            }
        }
}

package scroll.drag

import A.d0_2

import F0.f_2
import F0.m_2
import F0.u0_2

import android.view.DragEvent

import com.google.android.gms.internal.measurement.W1_2

import g0.n_2

import scroll.drag.c_2

import kotlin.jvm.internal.Ref

import e6.m_2 as DragEventHolder
import S7.b_2 as HitTestUtils

class DragTargetNode : n_2(), u0_2, m_2 {
    @JvmField
    var parent: DragTargetNode? = null

    override fun o(): Any = c_2.a

    /**
     * With no tracked node this returns false.
     */
    fun onDragEntered(dragEvent: DragEventHolder): Boolean = parent?.onDragEntered(dragEvent) ?: false

    fun onDragExited(dragEvent: DragEventHolder) {
        parent?.onDragExited(dragEvent)
    }

    fun onDragEnded(dragEvent: DragEventHolder) {
        parent?.onDragEnded(dragEvent)
        // Cleared after forwarding so the next move starts with a fresh hit test.
        parent = null
    }

    fun onDragMoved(dragEvent: DragEventHolder) {
        val curNode = parent

        // Keep the current child while the pointer is still inside it, otherwise search the descendants.
        var entered: DragTargetNode? = null
        if (curNode != null) {
            val event = dragEvent.u_3 as DragEvent
            val pointerPosition = W1_2.d(event.x, event.y)
            if (HitTestUtils.e(curNode, pointerPosition)) {
                entered = curNode
            }
        }
        // Descendants are searched only when t_3.F is set; otherwise a miss leaves entered null.
        if (entered == null && t_3.F) {
            val found = Ref.ObjectRef<u0_2?>()
            f_2.z(this, d0_2(found, this, dragEvent, 14))
            entered = found.element as DragTargetNode?
        }

        when {
            // A newly entered node gets onDragExited and then onDragMoved.
            entered != null && curNode == null -> {
                entered.onDragExited(dragEvent)
                entered.onDragMoved(dragEvent)
            }

            // The pointer left the tracked node and nothing else was hit, so the old node is
            // ended.
            entered == null && curNode != null -> curNode.onDragEnded(dragEvent)

            // On a switch the new node is notified before the old one is ended.
            entered != curNode ->
                if (entered != null) {
                    entered.onDragExited(dragEvent)
                    entered.onDragMoved(dragEvent)
                    curNode?.onDragEnded(dragEvent)
                } else {
                    curNode?.onDragEnded(dragEvent)
                }

            else -> entered?.onDragMoved(dragEvent)
        }

        // Assigned last, so every branch above still sees the previous node in curNode.
        parent = entered
    }

    fun onDragDropped(dragEvent: DragEventHolder) {
        parent?.onDragDropped(dragEvent)
    }

    override fun y0() {
        parent = null
    }
}

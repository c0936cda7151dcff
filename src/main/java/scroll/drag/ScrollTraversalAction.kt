package scroll.drag

import F0.t0_2
import F0.u0_2

import kotlin.jvm.internal.Ref

import x.c0_2

import z0.j_2

import e6.m_2 as DragEventHolder

class ScrollTraversalAction(
    @JvmField val rootWantsDrag: Ref.BooleanRef,
    @JvmField val kind: Int
) : (Any?) -> Any {

    /**
     * dragEvent and dragNode are ignored; this constructor always selects kind 0.
     */
    constructor(
        dragEvent: DragEventHolder,
        dragNode: DragTargetNode,
        rootWantsDrag: Ref.BooleanRef
    ) : this(rootWantsDrag, 0)

    /**
     * Kinds 0 and 2 return traversal actions; kind 1 returns a Boolean that is true while no node
     * so far wants the drag.
     */
    override fun invoke(node: Any?): Any {
        when (kind) {
            0 -> {
                if (!(node as DragTargetNode).F) {
                    return t0_2.SkipSubtreeAndContinueTraversal
                }
                rootWantsDrag.element = rootWantsDrag.element
                return t0_2.ContinueTraversal
            }

            1 -> {
                val traversable = node as u0_2
                val wantsDrag = rootWantsDrag.element || (traversable as c0_2).G
                rootWantsDrag.element = wantsDrag
                return !wantsDrag
            }

            else -> {
                // The first node with G set clears the flag and stops the whole traversal.
                if ((node as j_2).G) {
                    rootWantsDrag.element = false
                    return t0_2.CancelTraversal
                }
                return t0_2.ContinueTraversal
            }
        }
    }
}

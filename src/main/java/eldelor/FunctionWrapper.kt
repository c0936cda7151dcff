package eldelor

import kotlin.jvm.internal.n_2

class FunctionWrapper(block: () -> Any?) {
    /**
     * The cast throws ClassCastException at construction when block is not an n_2.
     */
    val block: n_2 = block as n_2
}

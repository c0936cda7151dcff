package app.coroutines

import continuation.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class BinaryLambda(completion: Continuation<Any?>?) : SuspendLambda(completion),
    FunctionBase<Any?> {

    final override val arity: Int = 2

    /**
     * With no completion, renders as a lambda signature; otherwise uses the inherited description.
     */
    final override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}

package app.coroutines

import continuation.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(
    override val arity : Int,
    completion         : Continuation<Any?>?
) : ContinuationBase(completion), FunctionBase<Any?> {

    /**
     * With no completion, renders as a lambda signature; otherwise uses the inherited description.
     */
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}

package app.image

import androidx.lifecycle.p_2
import continuation.Continuation
import app.coroutines.ContinuationBase
import kotlin.jvm.internal.B_2
import lifecycles.LifecycleAwait

class LoadContinuation(
    completion: Continuation<Any?>?
) : ContinuationBase(completion) {
    var owner: p_2? = null
    var holder: B_2? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The sign bit marks a resumption, so await can tell it apart from a first call.
        label = label or Int.MIN_VALUE
        return LifecycleAwait.await(null, this)
    }
}

package app.coroutines

import continuation.Continuation
import continuation.ContinuationInterceptor
import continuation.ContinuationInterceptorKey
import continuation.CoroutineContext
import dispatch.DispatchedContinuation
import dispatch.ReuseSymbols
import dispatcher.CancellableContinuation
import dispatcher.CoroutineDispatcher

abstract class ContinuationBase : BaseContinuationImpl {

    private val _context: CoroutineContext?

    constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        _context = context
    }

    /**
     * Takes the completion's context; with a null completion, reading context throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * Builds the dispatched wrapper once and caches it; without an interceptor the continuation is
     * its own wrapper.
     */
    fun intercepted(): Continuation<Any?> {
        var intercepted = this.intercepted
        if (intercepted == null) {
            val interceptor = context.get(ContinuationInterceptorKey) as ContinuationInterceptor?
            intercepted = if (interceptor != null) {
                DispatchedContinuation(interceptor as CoroutineDispatcher, this)
            } else {
                this
            }
            this.intercepted = intercepted
        }
        return intercepted
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            // Throws if the interceptor has left the context, since a separate wrapper exists only
            // when one was present.
            context.get(ContinuationInterceptorKey)!! as ContinuationInterceptor
            val dispatched = intercepted as DispatchedContinuation<*>
            // Wait while the reusable slot is claimed, then detach the reusable continuation.
            while (DispatchedContinuation.REUSABLE_UPDATER.get(dispatched) === ReuseSymbols.CLAIMED) {
            }
            val reusable = DispatchedContinuation.REUSABLE_UPDATER.get(dispatched) as? CancellableContinuation<*>
            reusable?.detach()
        }
        // A non-null sentinel, so intercepted() never rebuilds or returns the detached wrapper.
        this.intercepted = ReleasedContinuation
    }
}

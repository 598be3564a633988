/*
 * Extends the base continuation with a coroutine context and a cached intercepted continuation.
 * The interceptor's wrapped form is created once and reused. On release, it is handed back to the
 * interceptor and replaced by CompletedContinuation.
 */
package continuations

import coroutines.Continuation2
import coroutines.ContinuationInterceptor
import coroutines.CoroutineContextHolder

internal abstract class ContinuationImpl(
    completion: Continuation2<Any?>?,
    private val _context: CoroutineContextHolder?,
) : BaseContinuationImpl(completion) {

    /**
     * This overload takes the context from completion, or null when there is no completion.
     */
    constructor(completion: Continuation2<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContextHolder
        get() = _context!!

    @Transient
    private var intercepted: Continuation2<Any?>? = null

    fun intercepted(): Continuation2<Any?> {
        // The first call asks the context's interceptor to wrap this continuation, or uses this
        // continuation itself when there is no interceptor. The result is then cached.
        return intercepted
            ?: (context[ContinuationInterceptor.Key]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Only a wrapper that the interceptor produced is released. An unused cache or this
        // continuation itself is not.
        if (intercepted !== null && intercepted !== this) {
            context[ContinuationInterceptor.Key]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}

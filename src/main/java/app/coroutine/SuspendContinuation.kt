/*
 * Continuation base that holds a coroutine context and lazily wraps itself through that context's
 * interceptor, caching the wrapper until releaseIntercepted hands it back and leaves a released
 * marker.
 */
package app.coroutine

import app.coroutines.ContextKeyHolder
import app.coroutines.Continuation
import app.coroutines.CoroutineContext

abstract class SuspendContinuation(completion: Continuation<Any?>?, private val _context: CoroutineContext?) :
    BaseContinuation(completion) {
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    /**
     * Throws when no context was stored, which happens when the one-argument constructor receives
     * a null completion.
     */
    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContextKeyHolder]?.interceptContinuation(this)
                ?: this)
                .also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContextKeyHolder]!!
                .releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = ReleasedContinuation
    }
}

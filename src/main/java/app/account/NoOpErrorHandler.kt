package app.account

import kotlin.coroutines.CoroutineContext

/**
 * Cancellation handler that ignores the already resumed value.
 */
object NoOpErrorHandler : (Throwable, Map<*, *>, CoroutineContext) -> Unit {
    /**
     * A map dropped by cancellation holds nothing to release, so there is nothing to do.
     */
    override fun invoke(cause: Throwable, value: Map<*, *>, context: CoroutineContext) {
    }
}

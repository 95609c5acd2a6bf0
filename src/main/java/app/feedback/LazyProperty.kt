package app.feedback

import app.account.DeferredAction
import kotlin.reflect.KProperty

class LazyProperty(val initializer: () -> Any?) {
    /**
     * Volatile so that a lazy replaced from another thread is seen by the next read. On first use
     * it queues this property in PendingQueues (DeferredAction kind 4), so that a change of server
     * environment rebuilds it, and then runs initializer.
     */
    @Volatile
    var lazyValue: Lazy<Any?> = lazy(DeferredAction(this, 4))

    /**
     * Yields the value that initializer builds, as the delegated property's type.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Any?, property: KProperty<*>): T = lazyValue.value as T
}

package app.feedback

import kotlin.reflect.KProperty

class LazyProperty(val initializer: () -> Lazy<Any?>) {
    /**
     * Volatile so that a lazy replaced from another thread is seen by the next read.
     */
    @Volatile
    var lazyValue: Lazy<Any?> = lazy { initializer() }

    /**
     * Yields the Lazy that initializer returns, not that Lazy's value.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? = lazyValue.value
}

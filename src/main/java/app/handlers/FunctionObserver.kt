/*
 * Adapts a Kotlin function to a LiveData Observer, passing each value to it and equal to any
 * adapter wrapping the same function.
 */
package app.handlers

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val delegate: (Any?) -> Any?, val kind: Int) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        delegate(value)
    }

    override fun getFunctionDelegate(): Function<*> = delegate

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
    }
    override fun hashCode(): Int {
        return delegate.hashCode()
    }
}

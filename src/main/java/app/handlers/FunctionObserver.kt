package app.handlers

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val delegate: (Any?) -> Unit, val kind: Int) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        delegate(value)
    }

    override val functionDelegate: Function<*>
        get() = delegate

    /**
     * Wrappers of the same function compare equal, with a matching hashCode, so a new wrapper can
     * remove the registered observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && delegate == other.functionDelegate
    }
    override fun hashCode(): Int {
        return delegate.hashCode()
    }
}

/*
 * When kind is 0, supplies a new CoroutineScope on Dispatchers.IO at every call; any other kind
 * supplies a Triple of three "NONE" strings. IO_SCOPE and EMPTY are the two shared instances.
 */
package app.coroutines2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class CoroutineScopeSupplier(val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> CoroutineScope(Dispatchers.IO)
            else -> Triple("NONE", "NONE", "NONE")
        }
    }

    companion object {
        val IO_SCOPE: CoroutineScopeSupplier = CoroutineScopeSupplier(0)
        val EMPTY: CoroutineScopeSupplier = CoroutineScopeSupplier(1)
    }
}

/*
 * Looks up Throwable's public addSuppressed(Throwable) method once, when the class is first
 * loaded, and keeps it in addSuppressedMethod for reflective calls.
 */
package app.reflect

import java.lang.reflect.Method

abstract class SuppressedMethodHolder {
    companion object {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.getMethods()
            var foundMethod: Method? = null
            for (i in throwableMethods.indices) {
                val method = throwableMethods[i]
                if (
                    method.getName() == "addSuppressed" &&
                    method.getParameterTypes().size == 1 &&
                    method.getParameterTypes().get(0) == Throwable::class.java
                ) {
                    foundMethod = method
                    break
                }
            }
            // Stays null when the runtime's Throwable has no matching method, so callers have to
            // check it before invoking.
            addSuppressedMethod = foundMethod
            for (i in throwableMethods.indices) {
                if (throwableMethods[i].getName() == "getSuppressed") break
            }
        }
    }
}

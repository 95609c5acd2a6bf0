/*
 * A zero-argument function that always returns false, shared through the arity-0 INSTANCE
 * singleton.
 */
package app.session

import kotlin.jvm.internal.Lambda

class ConstantFalseFunction(arity: Int) : Lambda<Boolean>(arity), Function0<Boolean> {

    override fun invoke(): Boolean {
        return false
    }

    companion object {
        @JvmField
        val INSTANCE = ConstantFalseFunction(0)
    }
}

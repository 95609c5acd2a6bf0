/*
 * A navigate-up listener that never handles the event, since onNavigateUp always returns false;
 * equality and hashing both go through its function delegate, ConstantFalseFunction.INSTANCE.
 */
package app.session

import androidx.navigation.ui.AppBarConfiguration
import kotlin.jvm.internal.FunctionAdapter

// Navigate-up fallback backed by ConstantFalseFunction
class NavigateUpListenerAdapter : AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return ConstantFalseFunction.INSTANCE
    }

    override fun onNavigateUp(): Boolean {
        return false
    }

    override fun equals(other: Any?): Boolean {
        // The delegate is one shared singleton, so any two instances of this class compare equal.
        return (other is AppBarConfiguration.OnNavigateUpListener) && (other is FunctionAdapter) && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}

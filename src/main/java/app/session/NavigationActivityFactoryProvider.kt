/*
 * Returns DebugNavigationActivity's own default view model factory on every call, with no owner
 * lookup and no fallback.
 */
package app.session

import com.galsatra.easyjapanese.ui.debug.DebugNavigationActivity

internal class NavigationActivityFactoryProvider(private val activity: DebugNavigationActivity) : Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return this.activity.defaultViewModelProviderFactory
    }
}

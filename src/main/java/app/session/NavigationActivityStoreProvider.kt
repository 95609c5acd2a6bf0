package app.session

import com.galsatra.easyjapanese.ui.debug.DebugNavigationActivity

// mode 0 supplies the view model store, any other mode the default creation extras
internal class NavigationActivityStoreProvider(private val activity: DebugNavigationActivity, private val mode: Int) : Function0<Any> {

    /**
     * The result is untyped, so callers must cast it for the mode they passed.
     */
    override fun invoke(): Any {
        return when (mode) {
            0 -> this.activity.viewModelStore
            else -> this.activity.defaultViewModelCreationExtras
        }
    }
}

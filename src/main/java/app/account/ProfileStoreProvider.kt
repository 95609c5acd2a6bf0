package app.account

import com.galsatra.easyjapanese.ui.settings.ProfileActivity

/**
 * Index 0 yields the view model store; every other index yields the default creation extras.
 */
class ProfileStoreProvider(val activity: ProfileActivity, val index: Int) :
    () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}

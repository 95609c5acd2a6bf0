package app.account

import androidx.activity.OnBackPressedCallback
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.main.MainActivity

/**
 * MainActivity's callbacks: 0 the session ended (from the settings tab) and the tab header is
 * redrawn; 1 the app-info reply; 2 the app state; 3 Back, which returns to the home tab first and
 * leaves from there.
 */
class MainCallback(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> activity.updateTabUi(activity.selectedTabId)
            1 -> activity.onAppInfo(value)
            2 -> activity.onAppState(value)
            else -> {
                if (activity.selectedTabId != R.id.navigation_home) {
                    activity.navView.selectedItemId = R.id.navigation_home
                } else {
                    // Back must not come here again while the activity finishes.
                    (value as OnBackPressedCallback).isEnabled = false
                    activity.finish()
                }
            }
        }
    }
}

/*
 * Hands back the profile activity's default view-model factory, read from the activity each call.
 */
package app.account

import androidx.lifecycle.ViewModelProvider
import com.galsatra.easyjapanese.ui.settings.ProfileActivity

class ProfileFactoryProvider(val activity: ProfileActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}

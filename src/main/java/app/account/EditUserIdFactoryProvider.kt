/*
 * Returns the activity's default view-model factory, read from the activity at each call.
 */
package app.account

import androidx.lifecycle.ViewModelProvider
import com.galsatra.easyjapanese.ui.settings.EditUserIdActivity

class EditUserIdFactoryProvider(val activity: EditUserIdActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}

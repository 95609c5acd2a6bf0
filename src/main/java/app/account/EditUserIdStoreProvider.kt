/*
 * Returns the activity's view-model store for index 0 and its default creation extras for any
 * other index.
 */
package app.account

import com.galsatra.easyjapanese.ui.settings.EditUserIdActivity

class EditUserIdStoreProvider(val activity: EditUserIdActivity, val index: Int) :
    () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}

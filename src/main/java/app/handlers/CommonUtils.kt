package app.handlers

import android.app.Dialog
import app.purchase2.AppState
import com.galsatra.easyjapanese.model.appinfo.AppInfoResult
import com.galsatra.easyjapanese.ui.main.MainActivity

/** The main screen's app-info dialogs as NewsUiDispatcher's version check reaches them. */
object CommonUtils {
    /** The version-update dialog; kept in AppState, which the main screen clears on start. */
    var updateDialog: Dialog?
        get() = AppState.dialog
        set(value) {
            AppState.dialog = value
        }

    fun showAppInfo(activity: MainActivity, appInfo: AppInfoResult) = activity.showAppInfo(appInfo)
}

package app.purchase2

import android.app.Dialog
import androidx.lifecycle.MutableLiveData

/**
 * Process-wide state of the main screen: the dialog it shows (dismissed whenever MainActivity
 * starts), whether the app info was already requested, and the LiveData MainActivity and the
 * settings screen observe.
 */
object AppState {
    var dialog: Dialog? = null

    var loaded = false

    val stateSource = lazy { MutableLiveData<Any?>() }

    val normalMode = MutableLiveData<Any?>()
}

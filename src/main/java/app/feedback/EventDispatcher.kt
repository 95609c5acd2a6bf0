/*
 * Function object that turns a value emitted by a view model into an effect on a
 * ViewModelActivity, chosen by the fixed type code. Code 0 shows or hides the activity's helper
 * and 1 finishes the activity. Codes 2 and 3 pass a ToastMessage or AlertDialogMessage to its show
 * method, and any other code starts the activity for the given class.
 */
package app.feedback

import android.content.Intent
import com.galsatra.easyjapanese.lib.AlertDialogMessage
import com.galsatra.easyjapanese.lib.ToastMessage

class EventDispatcher(
    val activity: ViewModelActivity,
    val type: Int
) : (Any?) -> Any? {

    override operator fun invoke(arg: Any?): Any? {
        // arg must match the type the code expects, or the cast throws ClassCastException.
        when (type) {
            0 -> updateLoadingState(arg as Boolean)
            1 -> handleFinished()
            2 -> handleToastMessage(arg as ToastMessage)
            3 -> handleDialogMessage(arg as AlertDialogMessage)
            else -> handleStartActivity(arg as Class<*>)
        }
        return Unit
    }

    private fun updateLoadingState(isLoading: Boolean) {
        if (isLoading) activity.helper.show() else activity.helper.hide()
    }

    private fun handleFinished() {
        activity.finish()
    }

    private fun handleToastMessage(message: ToastMessage) {
        message.show(activity)
    }

    private fun handleDialogMessage(message: AlertDialogMessage) {
        message.show(activity)
    }

    private fun handleStartActivity(targetClass: Class<*>) {
        val intent = Intent(activity, targetClass)
        activity.startActivity(intent)
    }

}

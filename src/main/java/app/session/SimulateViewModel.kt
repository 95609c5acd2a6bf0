package app.session

import app.feedback.DialogButton
import app.feedback.FeedbackViewModel

/** The token simulation screen (SimulateFragment); DebugClickListener reports each change. */
class SimulateViewModel : FeedbackViewModel() {
    fun showMessage(message: String, buttonLeft: DialogButton) {
        showDialog(null, message, null, null, buttonLeft, null)
    }
}

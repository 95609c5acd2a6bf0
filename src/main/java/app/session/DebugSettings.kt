package app.session

import app.feedback.FeedbackViewModel

/**
 * The debug menu (DebugFragment): its rows navigate to the other debug screens. The switch decides
 * whether each Google Play order's JSON is shown after a purchase; it lasts for the process.
 */
class DebugSettings : FeedbackViewModel() {
    companion object {
        @JvmStatic
        var switchChecked = false
    }
}

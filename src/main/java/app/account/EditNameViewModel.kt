package app.account

import androidx.databinding.ObservableField
import app.feedback.FeedbackViewModel
import app.purchase2.UserSession

/**
 * Edit-name screen (EditNameActivity): accountId holds the name being edited, starting from the
 * signed-in user's name; saving goes through ClickHandler kind 3.
 */
class EditNameViewModel : FeedbackViewModel() {
    @JvmField
    val accountId = ObservableField<String>(UserSession.getCurrentUser()?.name)
}

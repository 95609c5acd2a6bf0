package app.account

import androidx.databinding.ObservableField
import app.feedback.FeedbackViewModel
import app.purchase2.UserSession

/**
 * Edit-user-id screen (EditUserIdActivity): inputText holds the id being edited, starting from the
 * signed-in user's id; saving goes through ClickHandler kind 4, which allows only these characters.
 */
class EditUserIdViewModel : FeedbackViewModel() {
    @JvmField
    val inputText = ObservableField<String>(UserSession.getCurrentUser()?.userId)

    val allowedUserIdChars = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM-_".toHashSet()
}

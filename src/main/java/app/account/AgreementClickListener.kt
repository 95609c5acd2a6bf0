package app.account

import android.content.Intent
import android.view.View
import app.feedback.FeedbackMailer
import com.galsatra.easyjapanese.model.enums.Agreement
import com.galsatra.easyjapanese.ui.main.MainActivity
import com.galsatra.easyjapanese.ui.settings.AgreementActivity

/**
 * The settings rows for the documents: kind 0 (user agreement) and 3 open the terms, 1 the privacy
 * policy; 2 (bug report) writes a feedback mail.
 */
class AgreementClickListener(
    val fragment: AccountSettingsFragment,
    val activity: MainActivity,
    val kind: Int,
) : View.OnClickListener {

    constructor(activity: MainActivity, fragment: AccountSettingsFragment) : this(fragment, activity, 0)

    override fun onClick(v: View?) {
        when (kind) {
            1 -> open(Agreement.PRIVACY)
            2 -> FeedbackMailer.INSTANCE.sendFeedback(activity)
            else -> open(Agreement.TERMS)
        }
    }

    private fun open(agreement: Agreement) {
        val intent = Intent(activity, AgreementActivity::class.java)
        intent.putExtra("agreement", agreement)
        fragment.startActivity(intent)
    }
}

/*
 * Handles a voice type choice on the news detail screen. An unlocked type becomes the view model's
 * voiceType and is saved under the VoiceType preference. A locked type sends a signed-out user to
 * sign in and a signed-in non-member to purchase, while a signed-in member choosing a locked type
 * gets no action.
 */
package app.handlers

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import app.feedback.ServerConfig
import app.payment.PurchaseOrigin
import app.purchase2.UserSession
import com.galsatra.easyjapanese.model.user.MemberShip
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity

class VoiceTypeSelectionCallback(
    val button: ImageButton,
    val activity: NewsDetailActivity
) : (Any?, Any?) -> Any {

    override fun invoke(voiceType: Any?, locked: Any?): Any {
        val type = voiceType as String
        val isLocked = locked as Boolean

        if (isLocked) {
            val anchor: View = button
            // Each screen is started from the button's context; if the button has no context,
            // nothing opens.
            if (!UserSession.isSignedIn()) {
                val context: Context? = anchor.context
                if (context != null) {
                    val intent = Intent(context, SignInActivity::class.java)
                    context.startActivity(intent)
                }
            } else {
                // Expects a signed-in session to already hold a membership value, and a null one
                // throws here.
                val membership: MemberShip = UserSession.memberShip.value!!
                if (!membership.isMembership) {
                    val context: Context? = anchor.context
                    val origin = PurchaseOrigin.DETAIL_VOICE_TYPE
                    if (context != null) {
                        val intent = Intent(context, PurchaseActivity::class.java)
                        // The origin value is passed to the purchase screen under the str_origin
                        // extra.
                        intent.putExtra("str_origin", origin.value)
                        context.startActivity(intent)
                    }
                }
            }
        } else {
            val viewModel = activity.mViewModel
            viewModel.voiceType.setValue(type)
            val prefs = ServerConfig.prefs
            prefs.edit().putString("VoiceType", type).apply()
        }

        return Unit
    }
}

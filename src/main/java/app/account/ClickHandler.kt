/*
 * The target and payload are untyped, and each kind casts them to what it needs, so whoever builds
 * the listener must pair the kind with matching objects; a mismatch throws ClassCastException only
 * when the button is tapped.
 */
package app.account

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import app.chat.ui.ConversationListFragment
import app.feedback.ContactType
import app.feedback.FeedbackMailer
import app.model.DeleteConversationAction
import app.purchase2.WxApiHolder
import com.galsatra.easyjapanese.model.chat.ChatConversion
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import kotlin.jvm.internal.Ref

/**
 * Dialog buttons and items. Kind 2: OK of a single-choice dialog hands the chosen index to the
 * callback; 4: copies the text to the clipboard; 5: a contact item (mail, or WeChat customer
 * service); 8: OK deletes the conversation.
 */
class ClickHandler(val target: Any?, val payload: Any?, val kind: Int) : DialogInterface.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // The chosen index is read from the IntRef when OK is tapped, so it is the row last
            // picked in the dialog, not the value at construction.
            2 -> (target as (Int) -> Unit)((payload as Ref.IntRef).element)
            4 -> {
                val context = target as Context
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The tapped index is ignored here; the payload string becomes the primary clip.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", payload as String))
            }
            5 -> {
                val context = target as Context
                // which indexes the payload list, so the list must be in the same order as the
                // dialog's items.
                when ((payload as List<ContactType>)[which]) {
                    ContactType.EMAIL -> FeedbackMailer.INSTANCE.sendFeedback(context)
                    ContactType.WECHAT_CS -> {
                        // Offered only when WeChat is installed (ContactDialogs.availableContacts).
                        val req = WXOpenCustomerServiceChat.Req()
                        req.corpId = "YOUR_WECHAT_CORP_ID"
                        req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
                        WxApiHolder.wxApi.sendReq(req)
                    }
                }
            }
            else -> {
                // Every kind not handled above lands here; if Pluto.getInstance() returns null,
                // nothing is deleted.
                val fragment = target as ConversationListFragment
                Pluto.getInstance()?.getAuthorizationHeader(
                    DeleteConversationAction(fragment.conversationViewModel, payload as ChatConversion, 0),
                    Pluto.PlutoRequestHandler()
                )
            }
        }
    }
}

/*
 * Routes account-settings clicks by index to WeChatBindingViewModel actions: navigating to edit
 * screens, showing confirmation dialogs, and linking or showing the binding dialog for Google,
 * WeChat and mail accounts. value must be set by the binding before the first click, because
 * viewModel unwraps it with !! and throws NullPointerException otherwise. Navigation works by
 * assigning an Activity class to viewModel.navigation. The account branches read the current user
 * from UserSession at click time, so once an account is linked, the same button shows
 * showBindingDialog instead of starting a link.
 */
package app.databinding

import android.view.View
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.settings.BindMailActivity
import com.galsatra.easyjapanese.ui.settings.EditNameActivity
import com.galsatra.easyjapanese.ui.settings.EditUserIdActivity
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.PlutoUser
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import app.account.WeChatBindingViewModel
import app.feedback.DialogButton
import app.account.AccountActionCallback
import app.purchase2.UserSession
import app.purchase2.WxApiHolder

class AccountBindClickListener(val index: Int) : View.OnClickListener {
    val viewModel: WeChatBindingViewModel get() = value!!

    /** The profile view model, as the binding sets it. */
    @JvmField
    var value: WeChatBindingViewModel? = null


    override fun onClick(v: View?) {
        when (index) {
            0 -> viewModel.navigation.value = EditNameActivity::class.java
            1 -> {
                val vm = viewModel
                // A null user counts the same as having no linked Google account.
                val user: PlutoUser? = UserSession.getCurrentUser()
                val googleAccount = user?.google
                // With no Google account linked there is nothing to unbind (this version has no
                // Google sign-in to link one).
                if (googleAccount == null) {
                } else {
                    vm.showBindingDialog(Pluto.LoginType.GOOGLE)
                }
            }
            2 -> viewModel.navigation.value = EditUserIdActivity::class.java
            // Index 3 shows an untitled dialog and index 4 a titled one. They differ in the
            // AccountActionCallback kind bound to Confirm, 2 versus 1. Cancel carries no action.
            3 -> viewModel.showConfirmDialog(
                message = R.string.edit_name_confirm,
                positiveButton = DialogButton(R.string.confirm, AccountActionCallback(viewModel, 2)),
                negativeButton = DialogButton(R.string.cancel_case_sensitive, null)
            )
            4 -> viewModel.showConfirmDialog(
                title = R.string.edit_user_id,
                message = R.string.edit_user_id_message,
                positiveButton = DialogButton(R.string.confirm, AccountActionCallback(viewModel, 1)),
                negativeButton = DialogButton(R.string.cancel_case_sensitive, null)
            )
            5 -> {
                val vm = viewModel
                val user: PlutoUser? = UserSession.getCurrentUser()
                val weChatAccount = user?.wechat
                if (weChatAccount == null) {
                    // With no WeChat account linked, linking needs the WeChat app installed. When
                    // it is missing, a toast is shown instead of starting authorization.
                    val wxApi: IWXAPI = WxApiHolder.wxApi
                    if (!wxApi.isWXAppInstalled) {
                        vm.showToast(R.string.wechat_not_install)
                    } else {
                        // The WeChat SDK auth request is sent and its reply arrives outside this
                        // listener. The state string goes out with the request so the response can
                        // be matched to it.
                        val req = SendAuth.Req()
                        req.scope = "snsapi_userinfo"
                        req.state = "wx_oauth_authorization_state"
                        wxApi.sendReq(req)
                    }
                } else {
                    vm.showBindingDialog(Pluto.LoginType.WECHAT)
                }
            }
            else -> {
                val vm = viewModel
                val user: PlutoUser? = UserSession.getCurrentUser()
                val mailAccount = user?.mail
                // Any index other than 0 to 5 lands here. With no mail linked it opens
                // BindMailActivity, otherwise it shows the binding dialog for MAIL.
                if (mailAccount == null) {
                    vm.navigation.value = BindMailActivity::class.java
                } else {
                    vm.showBindingDialog(Pluto.LoginType.MAIL)
                }
            }
        }
    }
}

/*
 * Handles sign-in clicks chosen by mode. Mode 0 calls the view model's login. Any other mode sends
 * a WeChat authorization request through the shared API holder, or shows a toast if the WeChat app
 * is not installed.
 */
package app.databinding

import android.view.View
import app.login.SignInViewModel
import app.purchase2.WxApiHolder
import com.galsatra.easyjapanese.R
import com.tencent.mm.opensdk.modelmsg.SendAuth

class WeChatLoginClickListener(val mode: Int): View.OnClickListener {

    /**
     * Non-null view of target. Reading it before target is set throws NullPointerException.
     */
    val viewModel: SignInViewModel get() = target!!

    /** The sign-in view model, as the binding sets it. */
    @JvmField
    var target: SignInViewModel? = null

    override fun onClick(view: View?) {

        when(mode) {
            0 -> viewModel.login()

            else -> {
                val api = WxApiHolder.wxApi

                if(!api.isWXAppInstalled) {
                    viewModel.showToast(R.string.wechat_not_installed)

                } else {
                    // Builds an authorization request with the user-info scope and a fixed state
                    // value. sendReq only dispatches it and returns no login result here.
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "wx_oauth_authorization_state"
                    api.sendReq(req)
                }
            }
        }
    }
}

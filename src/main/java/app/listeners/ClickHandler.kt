/*
 * Turns a View click into one action chosen by the integer code fixed at construction, with target
 * holding the object that action works on, cast to the type that branch expects. Code 0 cancels a
 * BottomSheetDialog touched outside when it is hideable, showing, and its theme allows closing on
 * an outside touch. Codes 3 and 4 check typed input and send a name or user ID update through
 * Pluto. Codes 5 to 9 request an access token, post one-shot events, or start password reset or
 * sign-up. Any other code opens a news item's web URL.
 */
package app.listeners

import android.view.View
import android.webkit.URLUtil
import app.account.EditNameViewModel
import app.account.EditUserIdViewModel
import app.account.DeferredAction
import app.data.NewsDetailViewModel
import app.data.ResultHandler
import app.feedback.DialogButton
import app.feedback.FeedbackViewModel
import app.feedback.OnceConsumer
import app.login.ForgotPasswordViewModel
import app.login.SignUpViewModel
import app.model.ConversationViewModel
import app.viewmodel.NewsListViewModel
import app.purchase2.UserSession
import app.session.AccessTokenViewModel
import com.galsatra.easyjapanese.R
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAccessToken
import com.mushare.plutosdk.updateName
import com.mushare.plutosdk.updateUserId
import com.google.android.material.bottomsheet.BottomSheetDialog

class ClickHandler(@JvmField val action: Int) : View.OnClickListener {

    @JvmField
    var target: Any? = null

    /**
     * Sets target after the primary constructor fixes action. If only the primary constructor is
     * used, target stays null until it is assigned, and each branch's cast then throws.
     */
    constructor(target: Any?, action: Int) : this(action) {
        this.target = target
    }

    // Kind 0's cache of the theme's close-on-touch-outside flag (one listener serves one dialog).
    private var closeOnTouchOutside = true
    /**
     * Set once the theme lookup below has run, so each listener reads the styled attribute at most
     * once and later clicks reuse the cached value.
     */
    private var closeOnTouchOutsideResolved = false

    override fun onClick(view: View) {
        when (action) {
            // Kind 0 is Material's BottomSheetDialog touch-outside listener. (Kinds 1 and 2, the
            // navigation bar's item click and the date picker's year/day toggle, need Material's
            // private or package-private members and are not served here.)
            0 -> {
                val listenerDialog = target as BottomSheetDialog
                // The dialog's cancelable flag is mirrored in its behavior's hideable flag.
                if (listenerDialog.behavior.isHideable && listenerDialog.isShowing) {
                    // Resolve the theme's close-on-touch-outside flag once and cache it
                    if (!closeOnTouchOutsideResolved) {
                        val array = listenerDialog.context
                            .obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside))
                        // Defaults to true when the theme leaves the attribute unset. recycle
                        // returns the TypedArray and must come after the read.
                        closeOnTouchOutside = array.getBoolean(0, true)
                        array.recycle()
                        closeOnTouchOutsideResolved = true
                    }
                    if (closeOnTouchOutside) {
                        listenerDialog.cancel()
                    }
                }
            }
            3 -> {
                val viewModel = target as EditNameViewModel
                val name = viewModel.accountId.get() as String?
                if (!name.isNullOrEmpty()) {
                    val prefs = UserSession.prefs
                    val deferredAction = DeferredAction(viewModel, 0)
                    val errorHandler = ResultHandler(viewModel, 6)
                    viewModel.showLoading()
                    // The update's success and error callbacks are the view model wrapped in
                    // DeferredAction and ResultHandler, each wrapped a second time with its own
                    // code.
                    Pluto.instance?.updateName(name, DeferredAction(deferredAction, 6), ResultHandler(errorHandler, 15))
                }
            }
            4 -> {
                val userIdViewModel = target as EditUserIdViewModel
                val userId = userIdViewModel.inputText.get() as String?
                if (!userId.isNullOrEmpty()) {
                    // Collects the characters outside allowedUserIdChars. With allowed {a, b}, the
                    // input ab! leaves {!}, so the invalid-characters dialog shows and the return
                    // skips the request.
                    val diff = userId.toSet().subtract(userIdViewModel.allowedUserIdChars)
                    if (diff.isNotEmpty()) {
                        FeedbackViewModel.`showDialog$default`(userIdViewModel, R.string.user_id_invalid_title, null, R.string.user_id_invalid_chars, null, DialogButton(R.string.common_ok, null), null, 42)
                        return
                    }
                    val prefs = UserSession.prefs
                    val deferredAction = DeferredAction(userIdViewModel, 1)
                    val errorHandler = ResultHandler(userIdViewModel, 7)
                    userIdViewModel.showLoading()
                    Pluto.instance?.updateUserId(userId, DeferredAction(deferredAction, 5), ResultHandler(errorHandler, 14))
                }
            }
            5 -> {
                val sessionViewModel = target as AccessTokenViewModel
                Pluto.instance?.getAccessToken(true, ResultHandler(sessionViewModel, 21))
            }
            6 -> {
                val restartViewModel = target as ConversationViewModel
                // A new OnceConsumer on each click lets observers treat every click as a separate
                // event, although the payload is always Unit.
                restartViewModel.signInRequired.value = OnceConsumer(Unit)
            }
            7 -> {
                val listViewModel = target as NewsListViewModel
                listViewModel.listState.value = OnceConsumer(Unit)
            }
            8 -> {
                (target as ForgotPasswordViewModel).resetPassword()
            }
            9 -> {
                (target as SignUpViewModel).register()
            }
            else -> {
                val detailViewModel = target as NewsDetailViewModel
                val news = detailViewModel.news
                // If URLUtil rejects the news URL, the click has no effect.
                if (URLUtil.isValidUrl(news.newsWebUrl))
                    detailViewModel.selectedType.value = OnceConsumer(news.newsWebUrl)
            }
        }
    }
}

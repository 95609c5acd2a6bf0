package app.listeners

import android.view.View
import android.webkit.URLUtil
import app.account.AccountIdViewModel
import app.account.AccountViewModel
import app.account.DeferredAction
import app.data.NewsDetailViewModel
import app.data.ResultHandler
import app.feedback.DialogButton
import app.feedback.FeedbackViewModel
import app.feedback.OnceConsumer
import app.login.ForgotPasswordViewModel
import app.login.SignUpViewModel
import app.model.ConversationViewModel
import app.news.NewsListViewModel
import app.purchase2.UserSession
import app.session.AccessTokenViewModel
import collections.CollectionUtils
import com.google.android.material.datepicker.MaterialCalendar
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAccessToken
import com.mushare.plutosdk.updateName
import com.mushare.plutosdk.updateUserId
import menu.NavigationPresenter
import navigation.NavigationItemView
import navigation.NavigationMenuView
import strings.StringSearch

/**
 * action picks the branch, and target must be the type that branch casts to. Every value not
 * listed falls through to the news-detail branch.
 */
class ClickHandler(@JvmField val action: Int) : View.OnClickListener {

    @JvmField
    var target: Any? = null

    constructor(target: Any?, action: Int) : this(action) {
        this.target = target
    }

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val listenerDialog = target as ListeningDrawerContent
                if (listenerDialog.cancelable && listenerDialog.isShowing) {
                    // Resolve the theme's close-on-touch-outside flag once and cache it
                    if (!listenerDialog.closeOnTouchOutsideResolved) {
                        val array = listenerDialog.context
                            .obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside))
                        listenerDialog.closeOnTouchOutside = array.getBoolean(0, true)
                        array.recycle()
                        listenerDialog.closeOnTouchOutsideResolved = true
                    }
                    if (listenerDialog.closeOnTouchOutside) {
                        listenerDialog.cancel()
                    }
                }
            }
            1 -> {
                val model = (view as NavigationItemView).itemData
                val menuView: NavigationMenuView = target as NavigationPresenter
                // The item is marked checked only when performItemAction returns false.
                if(!menuView.menu.performItemAction(model, menuView.presenter, 0))
                    model.isChecked = true
            }
            2 -> {
                val materialCalendar = target as MaterialCalendar<*>
                val selector = materialCalendar.calendarSelector
                val year = MaterialCalendar.CalendarSelector.YEAR
                // Toggles between YEAR and DAY. Any other selector is left as it is.
                if (selector == year) {
                    materialCalendar.setSelector(MaterialCalendar.CalendarSelector.DAY)
                } else if (selector == MaterialCalendar.CalendarSelector.DAY) {
                    materialCalendar.setSelector(year)
                }
            }
            3 -> {
                val viewModel = target as AccountViewModel
                val name = viewModel.name.get() as String?
                if (!name.isNullOrEmpty()) {
                    val prefs = UserSession.prefs
                    val deferredAction = DeferredAction(viewModel, 0)
                    val errorHandler = ResultHandler(viewModel, 6)
                    viewModel.showLoading()
                    // When Pluto.instance is null, the update call is skipped.
                    Pluto.instance?.updateName(name, DeferredAction(deferredAction, 6), ResultHandler(errorHandler, 15))
                }
            }
            4 -> {
                val userIdViewModel = target as AccountIdViewModel
                val userId = userIdViewModel.userId.get() as String?
                if (!userId.isNullOrEmpty()) {
                    // Any character of the id outside the allowed set shows a dialog and stops
                    // before any loading state or request.
                    val diff = CollectionUtils.subtract(StringSearch.chars(userId), userIdViewModel.allowedUserIdChars)
                    if (diff.isNotEmpty()) {
                        FeedbackViewModel.showDialog(userIdViewModel, 2132017274, null, 2132017799, null, DialogButton(2132017294, null), null, 42)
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
                // OnceConsumer wraps the value so observers can handle it as a one-time event.
                restartViewModel.state.value = OnceConsumer(Unit)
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
                // The URL is published only if URLUtil accepts it. Otherwise nothing changes.
                if (URLUtil.isValidUrl(news.getNewsWebUrl()))
                    detailViewModel.selectedType.value = OnceConsumer(news.getNewsWebUrl())
            }
        }
    }
}

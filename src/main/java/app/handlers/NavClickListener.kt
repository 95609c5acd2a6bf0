/*
 * Handles close, back and navigation buttons across many screens with one click listener whose
 * actionType picks the branch. The single onTapAction slot holds the screen, dialog or directions
 * object that branch casts to, so a code paired with the wrong object throws on click. Most
 * branches only finish an activity or forward to its back-press dispatcher. A few read UserSession
 * to choose between the sign-in screen and the signed-in destination. The fallback branch restarts
 * the splash screen's metadata request.
 */
package app.handlers

import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.chat.ChatOpeningActivity
import com.galsatra.easyjapanese.ui.chat.ChatQuotaActivity
import com.galsatra.easyjapanese.ui.main.SplashActivity
import com.galsatra.easyjapanese.ui.newslist.NewsListActivity
import com.galsatra.easyjapanese.ui.notice.NoticeContentActivity
import com.galsatra.easyjapanese.ui.notice.NoticeListActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeListActivity
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import com.galsatra.easyjapanese.ui.search.SearchNewsActivity
import com.galsatra.easyjapanese.ui.settings.AccountPanel
import com.galsatra.easyjapanese.ui.settings.AgreementActivity
import com.galsatra.easyjapanese.ui.settings.EditNameActivity
import com.galsatra.easyjapanese.ui.settings.EditUserIdActivity
import com.galsatra.easyjapanese.ui.settings.ProfileActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity
import com.galsatra.easyjapanese.ui.video.AuthorVideoActivity
import com.galsatra.easyjapanese.ui.video.VideoCourseActivity
import com.galsatra.easyjapanese.ui.video.VideoDetailActivity
import app.account.AccountSettingsFragment
import app.payment.PurchaseOrigin
import app.listening.LoadState
import app.search.DatePickerListener
import app.purchase2.UserSession
import app.api.ApiServices
import app.data.ResultHandler

/**
 * The list of codes is sparse. Any code without its own branch, including 17 to 19 and 21, reaches
 * the splash fallback.
 */
class NavClickListener(
    val onTapAction: Any?,
    val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        run {
            when (this.actionType) {
                0 -> (this.onTapAction as ExamplePopup).dismiss(true)
                // Hands the dialog's current checked value to its listener.
                1 -> {
                    val toggleDialog = this.onTapAction as ToggleDialog
                    toggleDialog.listener.invoke(toggleDialog.checked)
                }
                2 -> (this.onTapAction as NewsListActivity).finish()
                3 -> (this.onTapAction as NoticeContentActivity).onBackPressedDispatcher.onBackPressed()
                4 -> (this.onTapAction as NoticeListActivity).onBackPressedDispatcher.onBackPressed()
                5 -> (this.onTapAction as EpisodeListActivity).finish()
                6 -> (this.onTapAction as PurchaseActivity).finish()
                // The date picker opens on the date held in the activity's calendar, and the
                // chosen date goes to DatePickerListener. The dialog is shown before getButton is
                // called because its buttons only exist once it is shown.
                7 -> {
                    val activity = this.onTapAction as SearchNewsActivity
                    val datePickerDialog = DatePickerDialog(activity, DatePickerListener(activity), activity.calendar[1], activity.calendar[2], activity.calendar[5])
                    datePickerDialog.show()
                    val textColor = activity.resources.getColor(R.color.colorAccent, null)
                    datePickerDialog.getButton(-1).setTextColor(textColor)
                    datePickerDialog.getButton(-2).setTextColor(textColor)
                }
                // A signed-in user goes to the profile screen, and anyone else is sent to sign in.
                8 -> {
                    val accountPanel = this.onTapAction as AccountPanel
                    if (UserSession.isSignedIn()) {
                        accountPanel.context.startActivity(Intent(accountPanel.context, ProfileActivity::class.java))
                    } else {
                        accountPanel.context.startActivity(Intent(accountPanel.context, SignInActivity::class.java))
                    }
                }
                9 -> (this.onTapAction as AgreementActivity).agree()
                10 -> (this.onTapAction as EditNameActivity).finish()
                11 -> (this.onTapAction as EditUserIdActivity).finish()
                // A signed-in user opens the purchase screen, tagged with PurchaseOrigin.SETTINGS
                // under "str_origin". If the fragment has no context, for example once it is
                // detached, nothing starts.
                12 -> {
                    val settingsFragment = this.onTapAction as AccountSettingsFragment
                    if (UserSession.isSignedIn()) {
                        val context = settingsFragment.context
                        val origin = PurchaseOrigin.SETTINGS
                        if (context != null) {
                            val intent = Intent(context, PurchaseActivity::class.java)
                            intent.putExtra("str_origin", origin.value)
                            context.startActivity(intent)
                        }
                    } else {
                        settingsFragment.startActivity(Intent(settingsFragment.context, SignInActivity::class.java))
                    }
                }
                13 -> (this.onTapAction as SignInActivity).onBackPressedDispatcher.onBackPressed()
                14 -> (this.onTapAction as AuthorVideoActivity).finish()
                15 -> (this.onTapAction as VideoCourseActivity).finish()
                16 -> (this.onTapAction as VideoDetailActivity).finish()
                // The view must sit inside a navigation host, because the controller is looked up
                // from the clicked view.
                20 -> {
                    Navigation.findNavController(view).navigate(this.onTapAction as NavDirections)
                }
                22 -> (this.onTapAction as ChatOpeningActivity).finish()
                23 -> (this.onTapAction as ChatQuotaActivity).finish()
                else -> {
                    // Retries the splash metadata request. The state is set to LOADING before
                    // enqueueing so observers see loading until ResultHandler receives the
                    // response.
                    val splashActivity = this.onTapAction as SplashActivity
                    val splashViewModel = splashActivity.viewModel
                    splashViewModel.stateLiveData.value = LoadState.LOADING
                    val resultHandler = ResultHandler(splashViewModel, 24)
                    ApiServices.enqueue(ApiServices.metadataService.getAndroidInfo(), resultHandler)
                }
            }
        }
    }
}

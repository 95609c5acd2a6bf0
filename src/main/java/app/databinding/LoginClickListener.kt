/*
 * Handles account-screen clicks chosen by mode. Mode 0 reads the email from the view model and,
 * only if it matches the platform email pattern, prepares the view model and asks Pluto to bind
 * that address, with separate success and result handlers. Any other mode refreshes user info
 * through UserSession. viewModel is lateinit and must be set before a click.
 */
package app.databinding

import android.util.Patterns
import android.view.View
import app.account.BindMailResultHandler
import app.account.BindMailSuccessHandler
import app.account.DetailViewModel
import app.account.BindingActionRunner
import app.purchase2.UserSession
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.bind

class LoginClickListener(val mode: Int, ) : View.OnClickListener {

    lateinit var viewModel: DetailViewModel

    override fun onClick(view: View) {
        when(mode) {
            0 -> {

                val email = viewModel.email.value

                // A null or non-matching address ends the click with no call and no message.
                if(email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    UserSession.prefs

                    val type = Pluto.LoginType.MAIL
                    val successHandler = BindMailSuccessHandler(viewModel, 0)
                    val errorHandler = BindMailResultHandler(viewModel, 1)

                    viewModel.prepareLogin()

                    // If Pluto.instance is null, bind is skipped even though prepareLogin has
                    // already run.
                    Pluto.instance?.bind(type, email, BindingActionRunner(type, successHandler, 2), errorHandler)
                }
            }

            else -> {
                UserSession.prefs
                UserSession.fetchUserInfo(BindMailResultHandler(viewModel, 0))
            }
        }
    }
}

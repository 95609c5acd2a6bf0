/*
 * Runs one of three Pluto token test actions, chosen by the mode given at construction, and then
 * shows a confirmation dialog through the view model. The Pluto call is skipped when
 * Pluto.instance is null, but the message is still shown. viewModel is lateinit and must be
 * assigned before the first click.
 */
package app.databinding

import android.view.View
import app.feedback.DialogButton
import app.session.SimulateViewModel
import com.galsatra.easyjapanese.R
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.resetExpire
import com.mushare.plutosdk.simulateInvalidAccessToken
import com.mushare.plutosdk.simulateInvalidRefreshToken
import java.util.Date

class DebugClickListener(val mode: Int): View.OnClickListener {

    lateinit var viewModel: SimulateViewModel

    override fun onClick(view: View?) {
        // Any mode other than 0 or 1, negative values included, falls to the access-token case.
        when(mode) {
            0 -> {
                Pluto.instance?.simulateInvalidRefreshToken()

                viewModel.showMessage(message = "Simulate invalid refresh token DONE!", buttonLeft = DialogButton(R.string.double_ok, null))
            }

            1 -> {
                Pluto.instance?.resetExpire(Date())

                viewModel.showMessage(message = "Reset expire time to now DONE!", buttonLeft = DialogButton(R.string.double_ok, null))
            }

            else -> {
                Pluto.instance?.simulateInvalidAccessToken()

                viewModel.showMessage(message = "Simulate invalid access token DONE!", buttonLeft = DialogButton(R.string.double_ok, null))
            }
        }
    }
}

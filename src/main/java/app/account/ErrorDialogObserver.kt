/*
 * Observes Unit events and has AccountViewModel2 show an error dialog. Its OK button runs
 * DeferredAction(viewModel, 2), and its cancel button does nothing.
 */
package app.account

import androidx.lifecycle.Observer
import app.feedback.DialogButton
import com.galsatra.easyjapanese.R

class ErrorDialogObserver(private val viewModel: AccountViewModel2): Observer<Unit> {
    override fun onChanged(it: Unit) {
        viewModel.showDialog(
            title = R.string.error_common_title,
            messageRes = R.string.account_error_message,
            buttonForPositive = DialogButton(R.string.common_ok, DeferredAction(viewModel, 2)),
            buttonForNegative = DialogButton(R.string.common_cancel, {
            }))
    }
}

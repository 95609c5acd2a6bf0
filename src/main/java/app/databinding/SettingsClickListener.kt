/*
 * Handles a click according to the fixed action number given by SettingsBinding2. Action 2 copies
 * the clicked switch's checked state into DebugSettings.switchChecked. Actions 0 and 3, and any
 * value above 3, each post a different integer to the message LiveData after casting viewModel to
 * FeedbackViewModel.
 */
package app.databinding

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.feedback.FeedbackViewModel
import app.session.DebugSettings

class SettingsClickListener(val action: Int) : View.OnClickListener {
    var viewModel: DebugSettings? = null

    override fun onClick(view: View) {
        when (this.action) {
            0 -> {
                (this.viewModel as FeedbackViewModel).message.value = 2131361856
            }
            1 -> {
                // do nothing
            }
            2 -> {
                val it = view as SwitchCompat
                DebugSettings.switchChecked = it.isChecked
            }
            3 -> {
                (this.viewModel as FeedbackViewModel).message.value = 2131361857
            }
            else -> {
                (this.viewModel as FeedbackViewModel).message.value = 2131361858
            }
        }
    }
}

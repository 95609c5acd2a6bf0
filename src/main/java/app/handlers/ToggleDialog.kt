/*
 * Bottom sheet holding a switch and a done button, built from popup_toggle; both controls report
 * through dispatchers given this dialog, while listener is kept for them to reach.
 */
package app.handlers

import android.content.Context
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.button.MaterialButton
import com.galsatra.easyjapanese.R
import app.ui.sheet.BottomSheetPopup

class ToggleDialog(context: Context, val listener: NewsDetailCallback) : BottomSheetPopup(context) {
    var checked: Boolean = true

    init {
        setContentView(R.layout.popup_toggle)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // The switch reads checked only when the view is created, so checked must be set before
        // that.
        contentView.findViewById<SwitchCompat>(R.id.toggle_popup_switch).also { toggle ->
            toggle.isChecked = checked
            toggle.setOnCheckedChangeListener(CheckedChangeDispatcher(this, 0))
        }
        contentView.findViewById<MaterialButton>(R.id.toggle_popup_done).setOnClickListener(NavClickListener(this, 1))
    }
}

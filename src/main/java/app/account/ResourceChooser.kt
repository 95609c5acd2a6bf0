/*
 * Shows the resources by name with the stored choice checked; one tap chooses and closes.
 */
package app.account

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.handlers.NewsUiDispatcher
import app.purchase2.ResourceRepository
import com.galsatra.easyjapanese.model.appinfo.Resource
import com.galsatra.easyjapanese.ui.main.MainActivity

/**
 * The resource row: a single-choice list of the resources; the choice is stored and shown through
 * NewsUiDispatcher kind 5.
 */
class ResourceChooser(
    val resources: List<Resource>,
    val activity: MainActivity,
    val fragment: AccountSettingsFragment,
    val label: TextView,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The copy is what both the dialog rows and the dispatcher index, so a tapped row maps to
        // the same resource.
        val regions = ArrayList(resources)
        // When no resource matches the stored id, this is -1, and the dialog opens with no row
        // checked.
        val selected = regions.indexOfFirst { it.identifier == ResourceRepository.selectedId }
        val onChosen = NewsUiDispatcher(regions, label, 5)
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(regions.map { it.name }.toTypedArray(), selected) { dialog, which ->
                onChosen(which)
                // There is no OK button, so the dialog is closed right after the choice is handed
                // on.
                dialog.dismiss()
            }
            .show()
    }
}

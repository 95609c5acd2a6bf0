/*
 * Dialog in the transparent loading theme that shows the loading layout with its window centred on
 * screen.
 */
package app.feedback

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.galsatra.easyjapanese.R

class LoadingDialog(context: Context) : Dialog(context, R.style.TransparentLoadingDialogTheme) {

    init {
        setContentView(R.layout.dialog_loading)
        window?.attributes = window?.attributes?.apply {
            gravity = Gravity.CENTER
        }
    }
}

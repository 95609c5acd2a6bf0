package app.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import razerdp.basepopup.BasePopupWindow

/**
 * Follows a bottom sheet's state; kind 1 belongs to BottomSheetPopup: once the sheet is swiped
 * hidden, the popup holding it is dismissed too.
 */
class BottomSheetStateListener(private val target: Any, private val kind: Int) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            val popup = target as BasePopupWindow
            if (popup.isShowing) {
                popup.dismiss()
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}

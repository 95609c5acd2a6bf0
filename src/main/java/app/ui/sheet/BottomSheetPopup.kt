/*
 * Base for popups whose content holds a bottom sheet with id layout_sheet; onViewCreated binds
 * that sheet's BottomSheetBehavior, and the show and dismiss animations set the behavior's state
 * alongside a SlideAnimation.
 */
package app.ui.sheet

import android.content.Context
import android.view.View
import android.view.animation.Animation
import app.listeners.BottomSheetStateListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galsatra.easyjapanese.R
import razerdp.basepopup.BasePopupWindow

abstract class BottomSheetPopup(context: Context) : BasePopupWindow(context) {
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    final override fun onCreateShowAnimation(): Animation {
        // Reads the lateinit behavior, so onViewCreated must have run before the popup is shown.
        bottomSheetBehavior.setState(3)
        val animator = SlideAnimation(300L)
        return animator
    }

    final override fun onCreateDismissAnimation(): Animation {
        val animator: SlideAnimation
        // A sheet not yet in state 5 is moved there and gets SlideAnimation(500L); one already in
        // that state gets SlideAnimation(200L).
        if (bottomSheetBehavior.state != 5) {
            bottomSheetBehavior.setState(5)
            animator = SlideAnimation(500L)
        } else {
            animator = SlideAnimation(200L)
        }

        return animator
    }

    override fun onViewCreated(contentView: View) {
        val target = contentView.findViewById(R.id.layout_sheet) as View
        bottomSheetBehavior = BottomSheetBehavior.from(target)
        bottomSheetBehavior.addBottomSheetCallback(BottomSheetStateListener(this, 1))
    }
}

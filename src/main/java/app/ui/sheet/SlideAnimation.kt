package app.ui.sheet

import android.view.animation.Animation

/**
 * Gives a bottom sheet popup the time its BottomSheetBehavior needs to slide in or out; the
 * behavior moves the sheet, so this animation changes nothing itself.
 */
class SlideAnimation(durationMillis: Long) : Animation() {
    init {
        duration = durationMillis
    }
}

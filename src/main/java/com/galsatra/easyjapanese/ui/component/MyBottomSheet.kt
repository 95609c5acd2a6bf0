/*
 * Base popup that drives a Material BottomSheetBehavior attached to the bottomSheetRoot view of
 * its content. n() must run first: it binds that behaviour and registers a callback that calls c()
 * once the sheet reaches STATE_HIDDEN. j() and h() then read the behaviour, passing it the
 * expanded or hidden state and returning an animation that only carries a duration.
 */
package com.galsatra.easyjapanese.ui.component

import android.content.Context
import android.view.View
import android.view.animation.Animation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galsatra.easyjapanese.R
import razerdp.basepopup.BaseLazyPopupWindow

abstract class MyBottomSheet(context: Context) : BaseLazyPopupWindow(context) {
    /**
     * Set only in n(); reading it earlier, in j() or h(), throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    final override fun j(): Animation {
        bottomSheetBehavior.j(BottomSheetBehavior.STATE_EXPANDED)
        return DurationAnimation(300)
    }

    final override fun h(): Animation {
        // When L already equals STATE_HIDDEN no new state is passed and the shorter 200 ms
        // animation is returned; otherwise STATE_HIDDEN is passed and 500 ms is returned.
        return if (bottomSheetBehavior.L == BottomSheetBehavior.STATE_HIDDEN) {
            DurationAnimation(200)
        } else {
            bottomSheetBehavior.j(BottomSheetBehavior.STATE_HIDDEN)
            DurationAnimation(500)
        }
    }

    /**
     * Throws IllegalArgumentException unless bottomSheetRoot's layout params are
     * CoordinatorLayout.LayoutParams carrying a BottomSheetBehavior.
     */
    override fun n(contentView: View) {
        val bottomSheet = contentView.findViewById<View>(R.id.bottomSheetRoot)
        val layoutParams = bottomSheet.layoutParams
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            val behavior = layoutParams.behavior
            if (behavior is BottomSheetBehavior<*>) {
                bottomSheetBehavior = behavior as BottomSheetBehavior<View>
            } else {
                throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
            }
        } else {
            throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
        }

        val callback = object : BottomSheetBehavior.c_2() {
            override fun a(bottomSheet: View) {}

            override fun b(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> c()
                }
            }
        }

        if (!bottomSheetBehavior.W.contains(callback)) {
            bottomSheetBehavior.W.add(callback)
        }
    }

    /**
     * Applies no transformation of its own; it only carries the duration it is given.
     */
    inner class DurationAnimation(duration: Long) : Animation() {
        init {
            setDuration(duration)
        }
    }
}

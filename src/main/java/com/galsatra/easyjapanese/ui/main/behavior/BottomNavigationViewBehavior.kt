/*
 * Moves the bottom navigation view together with the app bar inside a CoordinatorLayout. Layout
 * pins it to the parent's bottom edge. Each change in the app bar's offset then slides it down by
 * a proportional amount, so collapsing the app bar moves the bar down and expanding it brings it
 * back.
 */
package com.galsatra.easyjapanese.ui.main.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import app.util.DimensionUtils

class BottomNavigationViewBehavior(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Any AppBarLayout sibling counts, and its behavior must be an AppBarLayout.Behavior for
        // the cast below to work.
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val params = dependency.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as AppBarLayout.Behavior
        // Negated and scaled by child height over 56 dp in pixels. With an offset of -70, height 140 and
        // 56 dp = 140 px, translationY is 70.
        val trans = -behavior.topAndBottomOffset.toFloat() * child.height / DimensionUtils.dpToPx(56)
        child.translationY = trans
        // False, because only translation changes, not the child's size or laid-out position.
        return false
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        (child.layoutParams as CoordinatorLayout.LayoutParams).topMargin = parent.measuredHeight - child.measuredHeight
        return super.onLayoutChild(parent, child, layoutDirection)
    }
}

/*
 * Draws a looping three-dot waiting animation: each frame sets one shared color and per-dot radii
 * from an 80-step phase counter, then advances it and calls invalidate to schedule the next frame.
 */
package com.galsatra.easyjapanese.ui.chat.view

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.galsatra.easyjapanese.R

class WaitView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val colorEvaluator: ArgbEvaluator = ArgbEvaluator()
    var phase = 0

    // Draws three dots whose size and color pulse with the animation phase
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Dots are centred at 1, 4 and 7 units with a radius of at most one unit, so they fit
        // within the 8-unit width.
        val radiusUnit = width / 8f

        val dimension = height / 2f

        // Fraction 0 at phase 40 gives maya_blue_30 and fraction 1 at phase 0 gives maya_blue_900,
        // fading between them across the cycle.
        val percent = Math.abs(phase - 40).toFloat() / 40f
        paint.color = colorEvaluator.evaluate(percent, resources.getColor(R.color.maya_blue_30, null), resources.getColor(R.color.maya_blue_900, null)) as Int

        for (i in 0..2) {
            val cx = radiusUnit + i * 3 * radiusUnit
            // Dots lag by 20 steps each; for example phase 70 and i=2 give 110, which wraps to 30
            // for a radius of 0.25 units.
            var radiusLevel = phase + i * 40 / 2

            if (radiusLevel > 80) {
                radiusLevel -= 80
            }

            val radius = radiusUnit * Math.abs(radiusLevel - 40) / 40

            canvas.drawCircle(cx, dimension, radius, paint)
        }

        phase++

        if (phase == 80) {
            phase = 0
        }

        invalidate()
    }
}

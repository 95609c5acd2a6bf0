/*
 * Draws a looping six-bar animation: each frame renders the bars from a phase counter, advances
 * it, and calls invalidate to request the next frame, so drawing repeats continuously.
 */
package com.galsatra.easyjapanese.ui.chat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.galsatra.easyjapanese.R

class RecordView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var phase = 0
    /**
     * Color resource id resolved on every draw, so assigning a new id shows on the next frame.
     */
    var viewColor = R.color.maya_blue_100

    // Draws six bars whose heights pulse with the animation phase
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = context.resources.getColor(viewColor, null)

        // Integer division into 17 units: each bar is 2 units wide with a 1-unit gap, so the sixth
        // bar ends at unit 17.
        val barWidth = width / 17

        for (i in 0..5) {
            // Bars are offset by 10 phase steps each; for example phase 95 and i=3 give 125, which
            // wraps to 25.
            var level = phase + i * 50 / 5

            if (level > 100) {
                level -= 100
            }

            // Inset applied to both top and bottom: 0 at level 50 gives full height, while level
            // 40 gives 0.2 times the height.
            val barHeight = height.toFloat() * Math.abs(level - 50) / 50

            canvas.drawRect(
                (i * 3 * barWidth).toFloat(),
                barHeight,
                (i * 3 * barWidth + 2 * barWidth).toFloat(),
                height - barHeight.toFloat(),
                paint
            )
        }

        phase++

        if (phase == 100) {
            phase = 0
        }

        invalidate()
    }
}

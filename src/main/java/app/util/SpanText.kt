package app.util

import android.graphics.Canvas
import android.graphics.Paint
import app.furigana.SelectableSpan

/**
 * Draws a span's text in its selected or normal colour; the paint's colour is restored after.
 */
fun SelectableSpan.drawSpanText(canvas: Canvas, text: String, x: Float, baseline: Int, paint: Paint) {
    val old = paint.color
    paint.color = if (selected) selectedColor else normalColor
    canvas.drawText(text, x, baseline.toFloat(), paint)
    paint.color = old
}

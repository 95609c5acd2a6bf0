/*
 * Draws plain text that takes part in selection through SelectableSpan, with no reading and no
 * underline. getSize measures the slice with the given paint, and draw hands the same slice to
 * drawSpanText. The normal and selected colors come from the shared SpanConfig.
 */
package app.furigana

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import app.util.drawSpanText

/**
 * 無振假名的純文字 span，
 * 支援點擊／選取換色。
 */
class PlainTextSpan(private val config: SpanConfig) : ReplacementSpan(), SelectableSpan {

    override val normalColor: Int
        get() = config.normalColor
    override val selectedColor: Int
        get() = config.selectedColor
    /**
     * The selection flag is set from outside; this class only stores it.
     */
    override var selected: Boolean = false

    override fun getSize(paint: Paint,
                         text: CharSequence,
                         start: Int,
                         end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        // Font metrics are not adjusted, so this span never changes line height.
        return paint.measureText(text, start, end).toInt()
    }

    override fun draw(canvas: Canvas,
                      text: CharSequence,
                      start: Int,
                      end: Int,
                      x: Float,
                      top: Int,
                      baseline: Int,
                      bottom: Int,
                      paint: Paint) {
        drawSpanText(canvas, text.subSequence(start, end).toString(), x, baseline, paint)
    }
}

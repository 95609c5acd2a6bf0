/*
 * Draws a word that has no reading, adding a colored underline when its morpheme type is listed in
 * config.underlineTypes and MorphemeColors has a color for it. Measuring uses the paint as it is
 * and leaves the font metrics alone. The underline sits in the same band as the one FuriganaSpan
 * draws, so both kinds of word line up. Selection state and colors come from SelectableSpan and
 * the shared SpanConfig.
 */
package app.furigana

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import app.util.MorphemeColors
import app.util.drawSpanText
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType
import kotlin.math.ceil

/**
 * 無需振假名之詞彙的 span。
 *
 * - 詞性屬於 [SpanConfig] 指定的類型時，依 [app.util.MorphemeColors] 畫詞性分色的底線。
 * - 本身沒有振假名要畫。
 */
class MorphemeHighlightSpan(private val config: SpanConfig,
                            private val morphemeType: MorphemeType) :
        ReplacementSpan(), SelectableSpan {

    override val normalColor: Int
        get() = config.normalColor
    override val selectedColor: Int
        get() = config.selectedColor
    override var selected: Boolean = false

    override fun getSize(paint: Paint,
                         text: CharSequence,
                         start: Int,
                         end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        // Plain measured width of the slice, truncated to an int; line height is left to the
        // paint.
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
        val base = text.subSequence(start, end).toString()
        val rightX = x + paint.measureText(base)

        // Both conditions must hold for an underline: the type is configured and colorOf returns
        // non-null. Otherwise only the text is drawn.
        if (morphemeType in config.underlineTypes) {
            MorphemeColors.colorOf(morphemeType)?.let { color ->
                val oldColor = paint.color
                paint.color = color
                // The band runs from 2dp to 4dp below the baseline, each rounded up with ceil, and
                // ends at the text's measured right edge.
                canvas.drawRect(
                        x,
                        baseline + ceil(2 * Resources.getSystem().displayMetrics.density),
                        rightX,
                        baseline + ceil(4 * Resources.getSystem().displayMetrics.density),
                        paint)
                // Restore the color before drawSpanText reuses the same paint for the text.
                paint.color = oldColor
            }
        }

        drawSpanText(canvas, base, x, baseline, paint)
    }
}

/*
 * Draws a run of base text with its reading set above it, widening whichever of the two is
 * narrower so both cover the same width. getSize measures the whole span, raises the line ascent
 * to make room for the reading, and stores extraWidth and charSpacing. draw then reads those two
 * fields, so it depends on getSize having run for this span first. A line break can split one span
 * into several slices, and each slice is sized and drawn on its own. When the morpheme type is
 * configured for it, a colored underline is drawn below the baseline.
 */
package app.furigana

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ReplacementSpan
import app.util.MorphemeColors
import app.util.drawSpanText
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType
import kotlin.math.ceil

/**
 * 自訂的 ReplacementSpan，
 * 將平假名附加於漢字文句之上。
 */
class FuriganaSpan(private val furigana: String,
                   private val config: SpanConfig,
                   private val morphemeType: MorphemeType?) :
        ReplacementSpan(), SelectableSpan {

    override val normalColor: Int
        get() = config.normalColor
    override val selectedColor: Int
        get() = config.selectedColor
    override var selected: Boolean = false

    /**
     * Reading width minus base width, set by getSize and read by draw; a positive value means the
     * reading is wider.
     */
    private var extraWidth = 0f
    /**
     * Gap placed around each character of the narrower string, spread over one more gap than it
     * has characters.
     */
    private var charSpacing = 0f

    override fun getSize(paint: Paint,
                         text: CharSequence,
                         start: Int,
                         end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        // Reset so values from an earlier measurement never carry over when neither branch below
        // sets them.
        extraWidth = 0f
        charSpacing = 0f

        val spanStart: Int
        val spanEnd: Int
        // A line break can hand over only a slice, so the span's full range is used to compare the
        // whole base with the whole reading.
        if (text is Spanned) {
            spanStart = text.getSpanStart(this)
            spanEnd = text.getSpanEnd(this)
        } else {
            spanStart = start
            spanEnd = end
        }
        val base = text.subSequence(spanStart, spanEnd).toString()
        val widthBase = paint.measureText(base)

        val furiganaPaint = TextPaint(paint).apply {
            textSize = config.textSize.toFloat()
            color = config.color
            typeface = Typeface.DEFAULT
        }
        val widthAnnotation= furiganaPaint.measureText(furigana)
        // Example: a reading 60px wide over a base 40px wide gives 20.
        extraWidth = widthAnnotation - widthBase
        if (fm != null) {
            val paintFm = paint.fontMetricsInt
            val cellCount = if (extraWidth > 0) furigana.length else base.length / 2
            val spaceFactor = if (extraWidth > 0) 0.7f else 0.5f
            // Example: a reading size of 20 with factor 0.7 and offset 4 gives topSpace 18; with a
            // base size of 40 the ascent becomes -58.
            val topSpace = (config.textSize * spaceFactor + config.offset).toInt()
            val ascent = -(paint.textSize + topSpace).toInt()
            // Ascent is negative, so this raises the line only when the font's own ascent leaves
            // less room than the reading needs.
            if (paintFm.ascent > ascent) {
                fm.ascent = ascent
                fm.top = Math.min(paintFm.top, ascent)
            } else {
                fm.ascent = paintFm.ascent
                fm.top = paintFm.top
            }
            fm.descent = paintFm.descent
            fm.bottom = paintFm.bottom
            fm.leading = paintFm.leading
        }
        if (extraWidth > 0) {
            // Example: extraWidth 20 over 3 base characters gives 4 gaps of 5px each.
            charSpacing = extraWidth / (base.length + 1)
            val subWidth = if (spanStart != start || spanEnd != end)
                paint.measureText(text.subSequence(start, end).toString())
            else widthBase
            // Each character in the slice gets one gap, and only the slice that ends at the span
            // end adds the trailing gap: 40 + 3×5 + 5 = 60, the reading's width.
            val width = subWidth + charSpacing * (end - start)
            return if (spanEnd == end) (width + charSpacing).toInt() else width.toInt()
        } else if (extraWidth < 0) {
            // When the reading is narrower, its characters are spread instead and the base keeps
            // its measured width.
            charSpacing = -extraWidth / (furigana.length + 1)
        }
        return if (spanStart != start || spanEnd != end)
            paint.measureText(text.subSequence(start, end).toString()).toInt()
        else widthBase.toInt()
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
        // Only the slice is drawn, but extraWidth and charSpacing describe the whole span.
        val base = text.subSequence(start, end).toString()

        if (extraWidth > 0) {
            // The first base character starts one gap in, matching the gap counted in getSize.
            var left = x + charSpacing

            // The underline covers the stretched width of the base, not just its plain text width.
            drawMorphemeUnderline(canvas, paint, x, baseline, x + paint.measureText(base) + extraWidth)
            val oldColor = paint.color
            paint.color = if (selected) selectedColor else normalColor
            for (index in 0..base.length - 1) {
                val char = base.get(index).toString()
                canvas.drawText(char, left, baseline.toFloat(), paint)
                left += paint.measureText(char) + charSpacing
            }
            // Restore the shared paint's color so later drawing is unaffected.
            paint.color = oldColor
        } else {
            drawMorphemeUnderline(
                    canvas, paint, x, baseline, x + paint.measureText(base))
            drawSpanText(canvas, base, x, baseline, paint)
        }

        // When a span is split across lines, the reading is drawn only once, above the slice that
        // starts at the span start.
        if (config.showFurigana &&
                (text !is Spanned || text.getSpanStart(this) == start)) {
            val furiganaPaint = TextPaint(paint).apply {
                textSize = config.textSize.toFloat()
                color = config.color
                typeface = Typeface.DEFAULT
            }
            // Example: baseline 100, base size 40 and offset 4 put the reading's baseline at 56.
            val furiganaY = baseline - paint.textSize - config.offset
            // A narrower reading is spread with charSpacing; otherwise the base has already been
            // stretched to the reading's width, so the reading is drawn in one run at x.
            if (extraWidth < 0) {
                var left = x + charSpacing
                for (index in 0..furigana.length - 1) {
                    val char = furigana.get(index).toString()
                    canvas.drawText(char, left, furiganaY, furiganaPaint)
                    left += furiganaPaint.measureText(char) + charSpacing
                }
            } else {
                canvas.drawText(furigana, 0, furigana.length, x, furiganaY, furiganaPaint)
            }
        }
    }

    /**
     * 漢字 span 於基準線下方畫詞性分色的底線，
     * 位置與 [MorphemeHighlightSpan] 一致。
     */
    private fun drawMorphemeUnderline(canvas: Canvas,
                                      paint: Paint,
                                      x: Float,
                                      baseline: Int,
                                      rightX: Float) {
        if (morphemeType !in config.underlineTypes) return
        // Lets the compiler treat morphemeType as non-null for colorOf.
        if (morphemeType == null) return
        val color = MorphemeColors.colorOf(morphemeType) ?: return
        val oldColor = paint.color
        paint.color = color
        // Fills a band from 2dp to 4dp below the baseline, each rounded up to whole pixels; at
        // density 2.5 that is 5 to 10px.
        canvas.drawRect(
                x,
                baseline + ceil(2 * Resources.getSystem().displayMetrics.density),
                rightX,
                baseline + ceil(4 * Resources.getSystem().displayMetrics.density),
                paint)
        paint.color = oldColor
    }
}

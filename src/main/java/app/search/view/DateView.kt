/*
 * Draws a small calendar-style tile: a header band in the top third holds the year, and a body
 * band below it holds month/day. While year is -1 (no date set), the body shows the date_any text
 * instead. The fields are written from outside and need invalidate() to show.
 */
package app.search.view

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.search.SearchNewsActivity

class DateView(activity: SearchNewsActivity) : View(activity) {
    @JvmField
    val paint: Paint = Paint(1)

    @JvmField
    var day: Int = -1

    @JvmField
    var month: Int = -1

    @JvmField
    var year: Int = -1

    private fun getDateString(): String {
        val stringBuilder = StringBuilder()
        // month is zero-based, so months below 9 become a single digit after the +1 and need
        // padding. For example, month 8 and day 5 give 09/05.
        if (month < 9) stringBuilder.append('0')
        stringBuilder.append(month + 1).append('/')
        if (day < 10) stringBuilder.append('0')
        stringBuilder.append(day)
        return stringBuilder.toString()
    }
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.setColor(
            context.getResources().getColor(
                R.color.calendar_header,
                null
            )
        )
        canvas.drawRect(
            0.0f,
            0.0f,
            width.toFloat(),
            height / 3.0f,
            paint
        )
        paint.setColor(context.getResources().getColor(R.color.calendar_body, null))
        canvas.drawRect(
            0.0f,
            height / 3.0f,
            width.toFloat(),
            height.toFloat(),
            paint
        )
        paint.setColor(context.getResources().getColor(R.color.calendar_header, null))
        paint.setTextAlign(Paint.Align.CENTER)
        paint.setTextSize(40.0f)
        paint.setStrokeWidth(20.0f)
        // drawText takes a baseline, and this offset shifts it so the glyphs are centred on the
        // target y. For example, top -38 and bottom 10 give 24 - 10 = 14.
        val textCenterOffset =
            (paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2.0f - paint.getFontMetrics().bottom
        if (year == -1) {
            // The main text sits at two thirds of the height, which is the middle of the body band
            // spanning height/3 to height.
            canvas.drawText(
                context.getResources().getString(R.string.date_any),
                width / 2.0f,
                height * 2.0f / 3.0f + textCenterOffset,
                paint
            )
        } else {
            canvas.drawText(
                getDateString(),
                width / 2.0f,
                height * 2.0f / 3.0f + textCenterOffset,
                paint
            )
            paint.setColor(context.getResources().getColor(R.color.calendar_body, null))
            paint.setTextSize(20.0f)
            val yearCenterOffset =
                (paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2.0f - paint.getFontMetrics().bottom
            // The year is drawn in the body colour at height/6, the middle of the header band, so
            // it contrasts with the header fill.
            canvas.drawText(
                year.toString(),
                width / 2.0f,
                height / 6.0f + yearCenterOffset,
                paint
            )
        }
    }
}

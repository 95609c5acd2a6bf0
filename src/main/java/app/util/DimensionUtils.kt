package app.util

import android.content.res.Resources
import android.util.TypedValue

/**
 * Unit conversions for layout code, against the display metrics of the device.
 */
object DimensionUtils {
    /** dp to pixels: dp times the display density. */
    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    /** A text size in sp to pixels, for setTextSize in pixels. */
    @JvmStatic
    fun getDimension(sp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), Resources.getSystem().displayMetrics)
}

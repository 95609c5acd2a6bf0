package display

import android.util.DisplayMetrics
import android.view.View

/** The display metrics the article text sizes are computed with: those of the view's resources. */
object DensityProvider {
    fun displayMetrics(view: View): DisplayMetrics = view.resources.displayMetrics

    fun getDisplayMetrics(view: View): DisplayMetrics = displayMetrics(view)
}

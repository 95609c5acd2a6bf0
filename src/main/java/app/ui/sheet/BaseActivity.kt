/*
 * At creation, locks portrait when the shorter screen side is under 600 dp and otherwise leaves
 * orientation unspecified; on start, from API 26, tints the navigation bar and adds light bar
 * icons when the default night mode is MODE_NIGHT_NO.
 */
package app.ui.sheet

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.util.DisplayMetrics
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.galsatra.easyjapanese.R

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Final, so subclasses cannot override this variant and put their setup in the one-argument
     * onCreate.
     */
    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        // Activity's two-argument onCreate calls the one-argument one, which applies the orientation.
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyOrientation()
    }

    private fun applyOrientation() {
        val metrics: DisplayMetrics = this.baseContext.resources.displayMetrics
        val dpWidth = metrics.widthPixels
        val dpHeight = metrics.heightPixels
        // Despite their names these are pixels, and the shorter side is divided by density below:
        // 1080 px at density 2.75 gives about 393 dp, so portrait is locked, while 1600 px at 2.0
        // gives 800 dp and orientation stays unspecified.
        val w = if (dpWidth > dpHeight) dpHeight else dpWidth
        this.requestedOrientation = if (w / metrics.density >= 600.0f) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    public override fun onStart() {
        super.onStart()
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            window.navigationBarColor = this.resources.getColor(R.color.background_primary, null)
            if (AppCompatDelegate.MODE_NIGHT_NO == AppCompatDelegate.getDefaultNightMode()) {
                val decorView: View = window.decorView
                // light navigation bar icons, together with the highest flag bit
                decorView.systemUiVisibility = decorView.systemUiVisibility or (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or Int.MIN_VALUE)
            }
        }
    }
}

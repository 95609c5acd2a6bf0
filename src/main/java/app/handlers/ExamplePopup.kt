/*
 * Shows dictionary entries for a keyword in a popup window, with pages in a ViewPager and matching
 * tabs. Construction inflates the layout. onViewCreated then binds the views and wires the close
 * button. showWords fills them once words arrive, switching from the progress bar to either the
 * error view or the main view. The popup scales in with a slight overshoot and shrinks while
 * fading out.
 */
package app.handlers

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import androidx.viewpager.widget.ViewPager
import app.ui.sheet.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.dictionary.WordData
import razerdp.basepopup.BasePopupWindow
import java.lang.ref.WeakReference

/**
 * Content is built from R.layout.popup_examples. Every view below is looked up in
 * onViewCreated(), so showWords must not run before it has.
 */
class ExamplePopup(
    activity: BaseActivity,
    val onPronunciationClick: (Any?) -> Any?,
    val onKeywordClick: (Any?) -> Any?,
    val onExplanationClick: (Any?) -> Any?,
) :
    BasePopupWindow(activity) {
    lateinit var mainView: View
    lateinit var progressBar: View
    lateinit var networkError: View
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    lateinit var copyBtn: View

    init {
        setContentView(R.layout.popup_examples)
    }

    /**
     * Grows from 70% to full size about the view's center in 300 ms, and the overshoot
     * interpolator briefly passes full size before settling.
     */
    override fun onCreateShowAnimation(): Animation {
        val anim = ScaleAnimation(
            0.7f, 1f, 0.7f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.setDuration(300)
        anim.setInterpolator(OvershootInterpolator(1f))
        return anim
    }

    override fun onCreateDismissAnimation(): Animation {
        val scale = ScaleAnimation(
            1f, 0.7f, 1f, 0.7f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        val alpha = AlphaAnimation(1f, 0f)

        // true makes both animations share the set's 200 ms duration and accelerating
        // interpolator, so shrinking and fading run together.
        val set = AnimationSet(true)
        set.addAnimation(scale)
        set.addAnimation(alpha)
        set.duration = 200
        set.interpolator = AccelerateInterpolator(1f)

        return set
    }

    override fun onViewCreated(contentView: View) {
        // Touches outside the popup dismiss it, and children may draw past its bounds.
        setOutSideDismiss(true)
        setClipChildren(false)

        mainView = contentView.findViewById(R.id.examplePopup)
        progressBar = contentView.findViewById(R.id.progressBar)
        networkError = contentView.findViewById(R.id.error)
        tabLayout = contentView.findViewById(R.id.tabLayout)
        viewPager = contentView.findViewById(R.id.viewPager)
        copyBtn = contentView.findViewById(R.id.copyButton)

        contentView.findViewById<View>(R.id.closeButton).setOnClickListener({
            dismiss()
        })
    }

    fun showWords(keyword: String, words: List<WordData>?) {
        progressBar.visibility = View.GONE
        // Null means loading failed, so only the error view shows and the main view stays hidden.
        // An empty list still shows the main view but leaves copyBtn as the layout set it.
        if (words == null) {
            networkError.visibility = View.VISIBLE
            return
        }

        val pagerAdapter = WordPagerAdapter(this, keyword, words)
        viewPager.adapter = pagerAdapter
        if (pagerAdapter.words.isNotEmpty()) {
            copyBtn.isEnabled = true
            // The listener holds the adapter weakly, so the button does not keep it reachable.
            val pagerRef = WeakReference<WordPagerAdapter?>(pagerAdapter)
            copyBtn.setOnClickListener(MultiClickListener(pagerRef, this, 0))
        }

        // Runs after the adapter is set, so the tabs are created from that adapter's pages.
        tabLayout.setupWithViewPager(viewPager)

        mainView.visibility = View.VISIBLE
    }
}

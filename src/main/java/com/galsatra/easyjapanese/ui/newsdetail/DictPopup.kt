/*
 * Dictionary popup that scales in from 70% with an overshoot and shrinks while fading out. n()
 * looks up the main, progress, error, tab, pager and copy views into lateinit fields and wires the
 * close button to c(). DictPagerAdapter turns a list of WordData into one page per word, or one
 * fallback page when the list is empty, and sends report and pronunciation taps to the constructor
 * callbacks.
 */
package com.galsatra.easyjapanese.ui.newsdetail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.dictionary.WordData
import razerdp.basepopup.BaseLazyPopupWindow

class DictPopup(
    context: Context,
    private val onExplanationClick: (explanations: String) -> Unit,
    private val onPronunciationClick: (pronunciation: String) -> Unit,
    private val onIdClick: (id: Long) -> Unit
) : BaseLazyPopupWindow(context) {
    /**
     * Assigned in n(); accessing any of these before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainView: View
    lateinit var progressView: View
    lateinit var errorView: View
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    lateinit var copyButton: View

    override fun j(): Animation? {
        // The pivot is the view's centre (0.5 relative to itself), so the popup grows from 70% to
        // full size in place.
        return ScaleAnimation(
            0.7f,
            1.0f,
            0.7f,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 300
            interpolator = OvershootInterpolator(1.0f)
        }
    }

    override fun h(): Animation? {
        val scale = ScaleAnimation(
            1.0f, 0.7f, 1.0f, 0.7f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        val alpha = AlphaAnimation(1.0f, 0.0f)
        // AnimationSet(true) makes the scale and fade share the set's duration and interpolator,
        // so both end together after 200 ms.
        val animationSet = AnimationSet(true).apply {
            addAnimation(scale)
            addAnimation(alpha)
            duration = 200
            interpolator = AccelerateInterpolator(1.0f)
        }
        return animationSet
    }

    override fun n(contentView: View) {
        if (E != null) {
            A.l(1, true)
        }
        A.l(16, false)

        mainView = contentView.findViewById(R.id.main)
        progressView = contentView.findViewById(R.id.progressBar)
        errorView = contentView.findViewById(R.id.errorNetwork)
        tabLayout = contentView.findViewById(R.id.tabs)
        viewPager = contentView.findViewById(R.id.view_pager)
        copyButton = contentView.findViewById(R.id.copyBtn)

        contentView.findViewById<View>(R.id.closeBtn)
            .setOnClickListener { c() }
    }

    override fun a(): View {
        return b(R.layout.popup_dict)
    }

    /**
     * Page count, titles and contents all branch on words.isEmpty() the same way, so an empty list
     * still yields exactly one page, titled with title.
     */
    inner class DictPagerAdapter(
        val title: String,
        val words: List<WordData>
    ) : PagerAdapter() {
        override fun getPageTitle(position: Int): CharSequence {
            return if (words.isEmpty()) {
                title
            } else {
                formatWritings(words[position])
            }
        }

        @SuppressLint("SetTextI18n")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return if (words.isEmpty()) {
                val view = LayoutInflater.from(container.context)
                    .inflate(R.layout.popup_dict_empty, container, false)

                // On the fallback page the report button sends the looked-up title, not an id, to
                // onExplanationClick.
                view.findViewById<TextView>(R.id.reportBtn).apply {
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }.setOnClickListener { onExplanationClick(title) }

                view.also { container.addView(it) }
            } else {
                val word = words[position]

                val view = LayoutInflater.from(container.context)
                    .inflate(R.layout.popup_dict_contents, container, false)

                // Explanations are separated by a blank line, and tagged ones get a bracketed tag
                // prefix: tags [n, vs] with content X give 【n vs】X.
                view.findViewById<TextView>(R.id.explanation)
                    .text = word.explanations.joinToString("\n\n") {
                    if (it.tags.isEmpty()) {
                        it.content
                    } else {
                        "【${it.tags.joinToString(" ")}】${it.content}"
                    }
                }

                val pronunciation = view.findViewById<TextView>(R.id.pronunciation)
                val pronunciationString = formatPronunciations(word)
                if (pronunciationString.isNotEmpty()) {
                    pronunciation.text = pronunciationString
                    pronunciation.setOnClickListener { onPronunciationClick(pronunciationString) }
                } else {
                    // INVISIBLE rather than GONE keeps the view's space in the layout when there
                    // is nothing to show.
                    pronunciation.visibility = View.INVISIBLE
                }

                // Here the report button passes the word's id to onIdClick.
                view.findViewById<TextView>(R.id.reportBtn).also {
                    it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    TooltipCompat.setTooltipText(it, it.context.getText(R.string.dict_report_button))
                }.setOnClickListener { onIdClick(word.id) }

                // The inflated view itself is the page key, which isViewFromObject and destroyItem
                // rely on.
                view.also { container.addView(it) }
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int = if (words.isEmpty()) 1 else words.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        /**
         * Falls back to the pronunciation when the word has no writings; otherwise joins them with
         * ・, so [A, B] gives A・B.
         */
        fun formatWritings(word: WordData): String {
            val writings = word.writings()
            return if (writings.isEmpty()) {
                word.pronunciation
            } else {
                writings.joinToString("・")
            }
        }

        /**
         * Puts the main pronunciation first, if it is non-empty, then the others, each in 〔〕: a
         * with others [b] gives 〔a〕〔b〕, and an empty result hides the pronunciation view.
         */
        fun formatPronunciations(word: WordData): String {
            val pronunciations = mutableListOf<String>()
            if (word.pronunciation.isNotEmpty()) {
                pronunciations += word.pronunciation
            }

            pronunciations += word.otherPronunciations()

            return if (pronunciations.isNotEmpty()) {
                "〔${pronunciations.joinToString("〕〔")}〕"
            } else {
                ""
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

/*
 * Binds a news detail view model to a title row made of a furigana title text view and a date text
 * view. setVariable stores the model, and the model's three LiveData sources (font size, font
 * style and furigana visibility) are observed through updateLiveDataRegistration. Each change ORs
 * a bit into mDirtyFlags and requests a rebind. executeBindings takes and clears those bits under
 * the lock, reads the model, and updates only the views whose masks are hit. The bits are 1 for
 * font size, 2 for font style, 4 for furigana visibility, 8 for the model and 32 for full
 * invalidation.
 */
package app.databinding

import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.DateFormatter
import app.data.NewsDetailViewModel
import highlight.HighlightRange
import display.DensityProvider
import app.util.DimensionUtils
import com.galsatra.easyjapanese.furigana.FuriganaTextView
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType
import com.galsatra.easyjapanese.model.newsdetail.NewsParagraphType
import com.galsatra.easyjapanese.model.newslist.News

class NewsTitleItemBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : NewsModelBinding(bindingComponent, view, 3) {

    /**
     * Pending-change bits, guarded by synchronized(this). setVariable, the LiveData change
     * handlers and invalidateAll set them, and executeBindings clears them in one step.
     */
    var mDirtyFlags: Long
    val dateText: TextView
    val titleText: FuriganaTextView
    /**
     * Model bound through variable id 2. When it is null, executeBindings passes null to every
     * LiveData registration, which drops those observers.
     */
    var mNewsModel: NewsDetailViewModel? = null

    /**
     * Reads the flags under the same lock the writers use, so a change made on another thread is
     * seen. Any nonzero bit means executeBindings still has work to do.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    init {
        // Starts with every bit set. invalidateAll below replaces this with 32, which still
        // matches both masks in executeBindings, so the first bind fills every view.
        this.mDirtyFlags = -1L
        // Slot 0 is the root layout, slot 1 the title and slot 2 the date, in the three-slot array
        // that mapBindings filled.
        titleText = bindings[1] as FuriganaTextView
        dateText = bindings[2] as TextView
        (bindings[0] as LinearLayout).setTag(null)
        // The tags were only needed by mapBindings to locate these views. setRootTag then stores
        // this binding on the root view.
        titleText.setTag(null)
        dateText.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Maps the inflated view into a three-slot array, with no include layouts and no id-only
     * views, before the main constructor reads it.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null)) {
    }

    /**
     * Takes a snapshot of the flags and tests two masks. Mask 47 (bits 1, 2, 4, 8 and 32)
     * re-registers the observers and refreshes the title. Mask 41 (bits 1, 8 and 32) refreshes the
     * date text and its size. A furigana visibility change (bit 4) on its own therefore leaves the
     * date untouched.
     */
    override fun executeBindings() {
        var isVisible = false
        var itemModelGetNewsDate: String? = null
        var itemModelGetNewsDateFormatTextSize = 0.0f
        var itemModelGetNews: News? = null
        var highlightedRangeColorLive: HighlightRange? = null
        var safeUnboxItemModelGetFontSizeLive = 0
        var itemModelGetFontStyleLiveViewTextViewBase2Id = 0
        var dirtyFlags: Long = 0
        // Copying and zeroing happen in one synchronized block. A change that arrives while the
        // views are being updated therefore sets fresh bits and leads to another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val itemModel = this.mNewsModel
        val j = dirtyFlags and 47L
        if (j != 0L) {
            // Maps the font size level to the date size through DimensionUtils.getDimension. Level
            // -1 uses 10, 0 uses 11, 1 uses 12 and 2 uses 14, while null or any other value uses
            // 11; for example, level 2 gives getDimension(14). With no model, the date stays null
            // and its size stays 0.
            if ((dirtyFlags and 41L) != 0L && itemModel != null) {
                val itemModelGetFontSizeLive2 = itemModel.fontSizeLive.value
                if (itemModelGetFontSizeLive2 != null && itemModelGetFontSizeLive2 == -1) {
                    itemModelGetNewsDateFormatTextSize = DimensionUtils.getDimension(10)
                } else if (itemModelGetFontSizeLive2 != null && itemModelGetFontSizeLive2 == 0) {
                    itemModelGetNewsDateFormatTextSize = DimensionUtils.getDimension(11)
                } else if (itemModelGetFontSizeLive2 != null && itemModelGetFontSizeLive2 == 1) {
                    itemModelGetNewsDateFormatTextSize = DimensionUtils.getDimension(12)
                } else if (itemModelGetFontSizeLive2 != null && itemModelGetFontSizeLive2 == 2) {
                    itemModelGetNewsDateFormatTextSize = DimensionUtils.getDimension(14)
                } else {
                    itemModelGetNewsDateFormatTextSize = DimensionUtils.getDimension(11)
                }
                itemModelGetNewsDate = DateFormatter.formatDate(itemModel.news.publicAt)
            }
            val itemModelGetFontSizeLive: LiveData<Int>?
            val itemModelGetFontStyleLive: LiveData<Int>?
            val itemModelGetFuriganaVisibleLive: LiveData<Boolean>?
            if (itemModel != null) {
                itemModelGetFontSizeLive = itemModel.fontSizeLive
                val selectedSentence = itemModel.selectedSentence
                // A highlight applies only when the selected sentence belongs to the TITLE
                // paragraph. A sentence from another paragraph, or no selection, gives
                // HighlightRange.Empty.
                highlightedRangeColorLive = selectedSentence?.let {
                    if (it.paragraphType === NewsParagraphType.TITLE) selectedSentence.range else HighlightRange.Empty
                } ?: HighlightRange.Empty
                itemModelGetFontStyleLive = itemModel.fontStyleLive
                itemModelGetFuriganaVisibleLive = itemModel.furiganaVisibleLive
                itemModelGetNews = itemModel.news
            } else {
                itemModelGetNews = null
                itemModelGetFontSizeLive = null
                itemModelGetFontStyleLive = null
                itemModelGetFuriganaVisibleLive = null
                highlightedRangeColorLive = null
            }
            // Slots 0, 1 and 2 are the ids that onFieldChange receives as i, so each source
            // reaches its own handler.
            updateLiveDataRegistration(0, itemModelGetFontSizeLive)
            updateLiveDataRegistration(1, itemModelGetFontStyleLive)
            updateLiveDataRegistration(2, itemModelGetFuriganaVisibleLive)
            // A missing LiveData or a missing value falls back to size level 0, style 0 and hidden
            // furigana.
            safeUnboxItemModelGetFontSizeLive =
                    (if (itemModelGetFontSizeLive != null) itemModelGetFontSizeLive.value else null) ?: 0
            itemModelGetFontStyleLiveViewTextViewBase2Id =
                    (if (itemModelGetFontStyleLive != null) itemModelGetFontStyleLive.value else null) ?: 0
            isVisible =
                    (if (itemModelGetFuriganaVisibleLive != null) itemModelGetFuriganaVisibleLive.value else null) ?: false
        }

        if (j != 0L) {
            val news = itemModelGetNews!!
            val highlightRange = highlightedRangeColorLive!!
            // On API 26 and above, styles 1 and 2 each pick a different resource id for getFont.
            // Style 0 or below, and older devices, keep the default family. The title is bold in
            // both branches.
            if (Build.VERSION.SDK_INT >= 26 && itemModelGetFontStyleLiveViewTextViewBase2Id > 0) {
                val font = this.titleText.resources.getFont(
                    if (itemModelGetFontStyleLiveViewTextViewBase2Id != 1) {
                        if (itemModelGetFontStyleLiveViewTextViewBase2Id != 2) {
                            0
                        } else {
                            2131296257
                        }
                    } else {
                        2131296256
                    }
                )
                this.titleText.setTypeface(font, Typeface.BOLD)
            } else {
                this.titleText.setTypeface(null, Typeface.BOLD)
            }
            titleText.setFuriganaTypes(arrayOf<MorphemeType>(), true)
            // The title and its furigana reading both come from the News object taken from the
            // model in the first block.
            titleText.setTextWithFurigana(news.title, news.titleFurigana, null, null)
            FuriganaTextView.setFuriganaVisible(titleText, isVisible)
            // An empty range is sent as 0 to 0, so a highlight left by an earlier bind is cleared.
            if (highlightRange.isEmpty) {
                titleText.setHighlightedRange(0, 0)
            } else {
                this.titleText.setHighlightedRange(
                    highlightRange.start,
                    highlightRange.end
                )
            }
            // Each font size level picks two float sizes and two pixel values. Each pixel value is
            // a base number multiplied by the display density and truncated by toInt: level 1 at
            // density 2.0 gives 70 and 90, and at density 1.5 gives 52 (from 52.5) and 67 (from
            // 67.5). Unknown levels fall back to the level 0 set.
            val sizes = when (safeUnboxItemModelGetFontSizeLive) {
                0 -> {
                    FuriganaSizes(
                        18.0f,
                        12.0f,
                        (32 * DensityProvider.getDisplayMetrics(this.titleText).density).toInt(),
                        (40 * DensityProvider.getDisplayMetrics(this.titleText).density).toInt()
                    )
                }
                1 -> {
                    FuriganaSizes(
                        19.0f,
                        14.0f,
                        (35 * DensityProvider.getDisplayMetrics(this.titleText).density).toInt(),
                        (45 * DensityProvider.getDisplayMetrics(this.titleText).density).toInt()
                    )
                }
                2 -> {
                    FuriganaSizes(
                        21.0f,
                        16.0f,
                        (38 * DensityProvider.getDisplayMetrics(this.titleText).density).toInt(),
                        (49 * DensityProvider.getDisplayMetrics(this.titleText).density).toInt()
                    )
                }
                -1 -> {
                    FuriganaSizes(
                        16.0f,
                        10.0f,
                        (30 * DensityProvider.getDisplayMetrics(this.titleText).density).toInt(),
                        (37 * DensityProvider.getDisplayMetrics(this.titleText).density).toInt()
                    )
                }
                else -> {
                    FuriganaSizes(
                        18.0f,
                        12.0f,
                        (32 * DensityProvider.getDisplayMetrics(this.titleText).density).toInt(),
                        (40 * DensityProvider.getDisplayMetrics(this.titleText).density).toInt()
                    )
                }
            }
            // The four values are applied in this order: text size, furigana size,
            // first-baseline-to-top height, then line height.
            this.titleText.textSize = sizes.textSize
            FuriganaTextView.setFuriganaTextSize(this.titleText, sizes.furiganaTextSize)
            this.titleText.setFirstBaselineToTopHeight(sizes.topHeight)
            this.titleText.setLineHeight(sizes.lineHeight)
        }
        // Uses values computed only when the model was non-null. With no model, the date text is
        // set to null and its size to 0.
        if ((dirtyFlags and 41L) != 0L) {
            TextViewBindingAdapter.setText(this.dateText, itemModelGetNewsDate)
            TextViewBindingAdapter.setTextSize(this.dateText, itemModelGetNewsDateFormatTextSize)
        }
    }

    /**
     * Sets only bit 32, which both masks include. It overwrites the flags instead of ORing, and
     * the bits it drops are already covered by 32.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 32L
        }
        requestRebind()
    }

    /**
     * Called for LiveData registered in slots 0 to 2. Returning true asks the binding to schedule
     * a rebind, while an unknown slot returns false and leaves the binding alone.
     */
    override fun onFieldChange(i: Int, obj: Any?, i2: Int): Boolean {
        when (i) {
            0 -> {
                return onChangeNewsModelFontSizeLive(obj as MutableLiveData<Int>?, i2)
            }
            1 -> {
                return onChangeNewsModelFontStyleLive(obj as MutableLiveData<Int>?, i2)
            }
            2 -> {
                return onChangeNewsModelFuriganaVisibleLive(obj as MutableLiveData<Boolean>?, i2)
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Variable id 2 stores the model, sets bit 8 and schedules a rebind. Id 3 is reported as
     * handled, and any other id returns false.
     */
    override fun setVariable(i: Int, obj: Any?): Boolean {
        var z = true
        if (2 == i) {
            this.mNewsModel = obj as NewsDetailViewModel?
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 8L
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        } else if (3 == i) {
            obj as Int?
        } else {
            z = false
        }
        return z
    }

    /**
     * Only change id 0 marks bit 1, and any other id returns false so nothing is scheduled. The
     * new value itself is read from the model in executeBindings.
     */
    private fun onChangeNewsModelFontSizeLive(obj: MutableLiveData<Int>?, i2: Int): Boolean {
        if (i2 != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1L
            return true
        }
    }

    /**
     * Same pattern for font style, marking bit 2.
     */
    private fun onChangeNewsModelFontStyleLive(obj: MutableLiveData<Int>?, i2: Int): Boolean {
        if (i2 != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 2L
            return true
        }
    }

    /**
     * Same pattern for furigana visibility, marking bit 4, which on its own refreshes the title
     * but not the date.
     */
    private fun onChangeNewsModelFuriganaVisibleLive(obj: MutableLiveData<Boolean>?, i2: Int): Boolean {
        if (i2 != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 4L
            return true
        }
    }
}

/*
 * Binds one paragraph of a news-detail view model, picked by the index in secondaryView, to a
 * furigana text view, a translation view, a tap-to-show label and a toggle showing the sentence
 * start time. Setters, LiveData observers and invalidateAll each OR a bit into dirtyFlags under a
 * lock and request a rebind: 1 current page, 2 font size level, 4 font type, 8 view model, 16
 * paragraph index, 32 full invalidation. executeBindings takes and clears these bits and refreshes
 * each group of views only when a bit it depends on is set. Taps return through handleClick as
 * one-shot view-model events.
 */
package app.databinding

import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.ResultHandler
import app.data.TranslationStatus
import app.feedback.OnceConsumer
import app.filter.AiEnabled
import callback.ClickCallback
import callback.ClickHandler
import com.galsatra.easyjapanese.furigana.FuriganaTextView
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType
import com.galsatra.easyjapanese.model.newsdetail.NewsDetailParagraph
import display.DensityProvider
import highlight.HighlightRange
import viewmodel.NewsDetailViewModel
import java.util.Locale

class ParagraphItemBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    rootView: View,
    os: Array<Any?>
) : ViewModelBindingBase(bindingComponent, rootView, os[3] as TextView), ClickHandler {
    /**
     * Starts with all bits set; init then replaces it with bit 32 through invalidateAll.
     */
    var dirtyFlags: Long = -1
    val translateToggle: TextView = os[1] as TextView
    val furiganaText: FuriganaTextView = os[2] as FuriganaTextView
    val translationLabel: TextView = os[4] as TextView
    @JvmField var viewModel: NewsDetailViewModel? = null

    /**
     * Id 2 routes translationLabel taps to the show-translation branch of handleClick.
     */
    val clickListenerOne: ClickCallback = ClickCallback(this, 2)
    /**
     * Id 1 routes translateToggle taps to the toggle-event branch of handleClick.
     */
    val clickListenerTwo: ClickCallback = ClickCallback(this, 1)

    init {
        (os[0] as LinearLayout).tag = null
        translateToggle.tag = null
        furiganaText.tag = null
        translationLabel.tag = null
        (anchorView as TextView).tag = null
        setRootTag(rootView)
        invalidateAll()
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        return when (variableId) {
            2 -> {
                setViewModel(value as NewsDetailViewModel?)
                true
            }
            3 -> {
                setSecondaryView(value as Int?)
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Maps five views with no extra id table; index 3 becomes anchorView, which holds the
     * translation text.
     */
    constructor(view: View, component: DataBindingComponent?) : this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null))

    /**
     * The first argument is the slot passed to updateLiveDataRegistration, so slots 0, 1 and 2 map
     * to dirty bits 1, 2 and 4.
     */
    override fun onFieldChange(i: Int, obj: Any?, i2: Int): Boolean {
        when (i) {
            0 -> return onChangeViewModelCurrentPage(obj as MutableLiveData<*>?, i2)
            1 -> return onChangeViewModelFontSizeLevel(obj as MutableLiveData<*>?, i2)
            2 -> return onChangeViewModelFontType(obj as MutableLiveData<*>?, i2)
        }
        return false
    }

    override fun executeBindings() {
        // Copies and clears the flags under the lock, so changes made during this pass schedule
        // another pass instead of being lost.
        synchronized(this) {
            val _dirtyFlags = dirtyFlags
            dirtyFlags = 0
            _dirtyFlags
        }.let { dirtyFlags ->
            var onAiClicked: ResultHandler? = null
            var highlightRange: HighlightRange? = null
            var currentPageAiEnabled = false
            var fontSize = 0
            var fontType: Int = 0
            var stringViewModelNewsContentKtNewsDetailContentJSequence: String? = null
            var aiVisibility = 0
            var stringBuilder: String? = null
            var newsDetailContent: NewsDetailParagraph? = null
            var translationStatus: TranslationStatus? = null
            var highlightMorphemeTypes: Collection<MorphemeType>? = null
            val viewModel = viewModel
            val secondaryView = secondaryView as Int?
            val secondaryViewU = ViewDataBinding.safeUnbox(secondaryView)
            // Mask 63 covers every bit, so any change reloads the view-model values and
            // re-registers the observers.
            if (dirtyFlags and 63 != 0L) {
                var currentPage: LiveData<*>? = null
                var newPage: ArrayList<NewsDetailParagraph>? = null
                var fontSizeLevel: LiveData<*>? = null
                var fontTypeLiveData: LiveData<*>? = null
                if (viewModel != null) {
                    onAiClicked = viewModel.onAiClicked
                    currentPage = viewModel.currentPage
                    newPage = viewModel.newPage
                    fontSizeLevel = viewModel.fontSizeLevel
                    highlightMorphemeTypes = viewModel.highlightMorphemeTypes
                    fontTypeLiveData = viewModel.fontType
                }
                // Re-registering on each pass moves the observers to new LiveData objects when the
                // view model changes; a null source leaves its slot unobserved.
                updateLiveDataRegistration(0, currentPage)
                updateLiveDataRegistration(1, fontSizeLevel)
                updateLiveDataRegistration(2, fontTypeLiveData)
                val currentPageValue = currentPage?.value as Boolean?
                val fontSizeValue = fontSizeLevel?.value as Int?
                val fontTypeValue = fontTypeLiveData?.value as Int?
                if (newPage != null) {
                    // getFromList returns null for an index outside the list, which skips
                    // setContent below.
                    newsDetailContent = ViewDataBinding.getFromList(newPage, secondaryViewU)
                } else {
                    newsDetailContent = null
                }
                if (viewModel != null) {
                    val scrollTo = viewModel.scrollTo
                    // Only the paragraph whose id matches scrollTo gets a highlight; every other
                    // paragraph, or no scroll target, gets HighlightRange.EMPTY.
                    highlightRange = if (scrollTo == null) HighlightRange.EMPTY else if (viewModel.newPage[secondaryViewU].paragraphId == scrollTo.paragraphId) scrollTo.range else HighlightRange.EMPTY
                }
                // Missing LiveData values fall back to furigana hidden, size level 0 and font type
                // 0.
                currentPageAiEnabled = currentPageValue ?: false
                fontSize = fontSizeValue ?: 0
                fontType = fontTypeValue ?: 0
                // Mask 58 is bits 2, 8, 16 and 32: the translation depends on the view model and
                // index, and its sizes on the font size level.
                if (dirtyFlags and 58 != 0L && viewModel != null) {
                    stringBuilder = viewModel.newPage[secondaryViewU].translation ?: ""
                    translationStatus = viewModel.newPage[secondaryViewU].translationType
                }
                // Skipped when the index has no sentence detail, which leaves the toggle text
                // null. Example: 125000 ms gives 125 s, seconds 5, minutes 2, hour part 0, so
                // "02:05"; 3725000 ms gives seconds 5, minutes 62 % 60 = 2, hour part 3600, so
                // "1:02:05".
                if (dirtyFlags and 56 != 0L && viewModel != null && secondaryViewU < viewModel.sentenceDetails.size) {
                    // Start time of the sentence as mm:ss, or h:mm:ss from one hour on
                    val totalSeconds = (viewModel.sentenceDetails[secondaryViewU].startTime / 1000L).toInt()
                    val seconds = totalSeconds % 60
                    val withoutSeconds = totalSeconds - seconds
                    val minutes = withoutSeconds / 60 % 60
                    val hourSeconds = withoutSeconds - minutes * 60
                    stringViewModelNewsContentKtNewsDetailContentJSequence = if (hourSeconds == 0) {
                        String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                    } else {
                        String.format((hourSeconds / 3600).toString() + ":%02d:%02d", minutes, seconds)
                    }
                }
                if (dirtyFlags and 40 != 0L && viewModel != null) {
                    // 0 is View.VISIBLE and 8 is View.GONE, so the toggle only appears for view
                    // models that implement AiEnabled.
                    aiVisibility = if (viewModel is AiEnabled) 0 else 8
                }
            }
            // Listeners never change, so they are attached only on a full invalidation.
            if (dirtyFlags and 32 != 0L) {
                translateToggle.setOnClickListener(clickListenerTwo)
                translationLabel.setOnClickListener(clickListenerOne)
            }
            if (dirtyFlags and 56 != 0L) {
                TextViewBindingAdapter.setText(translateToggle, stringViewModelNewsContentKtNewsDetailContentJSequence)
            }
            if (dirtyFlags and 40 != 0L) {
                translateToggle.visibility = aiVisibility
            }
            if (dirtyFlags and 63 != 0L) {
                // Resource fonts need API 26; font types 1 and 2 select two font resources, and
                // type 0 or an older device keeps the default typeface.
                if (Build.VERSION.SDK_INT >= 26 && fontType > 0) {
                    val font = furiganaText.resources.getFont(
                        if (fontType != 1) (if (fontType != 2) 0 else 2131296257) else 2131296256
                    )
                    furiganaText.setTypeface(font, 0)
                } else {
                    furiganaText.setTypeface(null, 0)
                }
                if (highlightMorphemeTypes != null) {
                    furiganaText.setHighlightMorphemeTypes(highlightMorphemeTypes.toTypedArray(), false)
                }
                // Content is only replaced when both the paragraph and the AI handler exist;
                // otherwise the view keeps its previous content.
                if (newsDetailContent != null && onAiClicked != null) furiganaText.setContent(
                    newsDetailContent.paragraph,
                    newsDetailContent.furigana,
                    newsDetailContent.morphemes,
                    onAiClicked
                )
                FuriganaTextView.setFuriganaShown(furiganaText, currentPageAiEnabled)
                // A highlight from 0 to 0 clears any earlier highlight when this paragraph is not
                // the scroll target.
                if (highlightRange == null || highlightRange.isEmpty()) {
                    furiganaText.setHighlight(0, 0)
                } else {
                    furiganaText.setHighlight(highlightRange.start, highlightRange.end)
                }
                // Levels -1 to 2 grow the text; any other level uses the level-0 sizes. The two
                // heights are dp scaled by density and truncated, so level 0 at density 2.0 gives
                // 60 and 74 px.
                val furiganaSizes = when (fontSize) {
                    -1 -> FuriganaSizes(
                        14.0f, 9.0f,
                        (27 * DensityProvider.displayMetrics(furiganaText).density).toInt(),
                        (34 * DensityProvider.displayMetrics(furiganaText).density).toInt()
                    )
                    0 -> FuriganaSizes(
                        16.0f, 10.0f,
                        (30 * DensityProvider.displayMetrics(furiganaText).density).toInt(),
                        (37 * DensityProvider.displayMetrics(furiganaText).density).toInt()
                    )
                    1 -> FuriganaSizes(
                        17.0f, 11.0f,
                        (32 * DensityProvider.displayMetrics(furiganaText).density).toInt(),
                        (40 * DensityProvider.displayMetrics(furiganaText).density).toInt()
                    )
                    2 -> FuriganaSizes(
                        19.0f, 12.0f,
                        (35 * DensityProvider.displayMetrics(furiganaText).density).toInt(),
                        (43 * DensityProvider.displayMetrics(furiganaText).density).toInt()
                    )
                    else -> FuriganaSizes(
                        16.0f, 10.0f,
                        (30 * DensityProvider.displayMetrics(furiganaText).density).toInt(),
                        (37 * DensityProvider.displayMetrics(furiganaText).density).toInt()
                    )
                }
                furiganaText.textSize = furiganaSizes.textSize
                FuriganaTextView.setFuriganaTextSize(furiganaText, furiganaSizes.furiganaSize)
                furiganaText.setFirstBaselineToTopHeight(furiganaSizes.firstBaselineToTopHeight)
                furiganaText.setLineHeight(furiganaSizes.lineHeight)
            }
            if (dirtyFlags and 58 != 0L) {
                // The label shows only for CLICK_AND_SHOW; translationStatus is filled only when a
                // view model is bound, so with none the !! throws.
                translationLabel.visibility =
                    if (translationStatus!! == TranslationStatus.CLICK_AND_SHOW) 0 else 8
                // Same sizing rule as the furigana text: level 2 at density 3.0 gives 18 sp text
                // and a 24 × 3 = 72 px line height.
                val labelSizes = when (fontSize) {
                    -1 -> Pair(13.0f, (19 * translationLabel.context.resources.displayMetrics.density).toInt())
                    0 -> Pair(15.0f, (21 * translationLabel.context.resources.displayMetrics.density).toInt())
                    1 -> Pair(16.0f, (22 * translationLabel.context.resources.displayMetrics.density).toInt())
                    2 -> Pair(18.0f, (24 * translationLabel.context.resources.displayMetrics.density).toInt())
                    else -> Pair(15.0f, (21 * translationLabel.context.resources.displayMetrics.density).toInt())
                }
                val labelTextSize = labelSizes.first
                val labelLineHeight = labelSizes.second
                // AppCompatTextView can set line height on any API level; a plain TextView only
                // from API 28, below which its line height is left unchanged.
                if (translationLabel is AppCompatTextView) {
                    translationLabel.textSize = labelTextSize
                    translationLabel.setLineHeight(labelLineHeight)
                } else {
                    translationLabel.textSize = labelTextSize
                    if (Build.VERSION.SDK_INT >= 28) {
                        translationLabel.setLineHeight(labelLineHeight)
                    }
                }
                val translationView = anchorView as TextView
                translationView.text = stringBuilder
                // SHOW is visible, CLICK_AND_SHOW is invisible but keeps its space under the
                // label, and HIDE is gone.
                translationView.visibility = when (translationStatus) {
                    TranslationStatus.SHOW -> 0
                    TranslationStatus.CLICK_AND_SHOW -> 4
                    TranslationStatus.HIDE -> 8
                }
                val translationSizes = when (fontSize) {
                    -1 -> Pair(13.0f, (19 * translationView.context.resources.displayMetrics.density).toInt())
                    0 -> Pair(15.0f, (21 * translationView.context.resources.displayMetrics.density).toInt())
                    1 -> Pair(16.0f, (22 * translationView.context.resources.displayMetrics.density).toInt())
                    2 -> Pair(18.0f, (24 * translationView.context.resources.displayMetrics.density).toInt())
                    else -> Pair(15.0f, (21 * translationView.context.resources.displayMetrics.density).toInt())
                }
                val translationTextSize = translationSizes.first
                val translationLineHeight = translationSizes.second
                if (translationView is AppCompatTextView) {
                    translationView.textSize = translationTextSize
                    translationView.setLineHeight(translationLineHeight)
                } else {
                    translationView.textSize = translationTextSize
                    if (Build.VERSION.SDK_INT >= 28) {
                        translationView.setLineHeight(translationLineHeight)
                    }
                }
            }
        }
    }

    override fun hasPendingBindings():Boolean {
        return synchronized(this) {
            dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Bit 32 alone suffices because every mask in executeBindings includes it.
            dirtyFlags = 32
        }
        requestRebind()
    }

    override fun handleClick(view: Int) {
        when (view) {
            1 -> {
                // translateToggle clicked
                viewModel?.translateToggleEvent?.value = OnceConsumer(secondaryView!!)
            }
            2 -> (viewModel)?.let {
                val i = secondaryView as Int
                // Marks the paragraph shown in the model; this method sets no dirty bit itself, so
                // the views change only on a later rebind.
                it.newPage[i].translationType = TranslationStatus.SHOW
                it.showTranslationEvent.value = OnceConsumer(i)
            }
        }
    }

    private fun onChangeViewModelCurrentPage(newsDetailViewModel: MutableLiveData<*>?, i: Int): Boolean {
        // Only field id 0, the LiveData value itself, marks the current-page bit.
        return if (i == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1
            }
            true
        } else {
            false
        }
    }

    private fun onChangeViewModelFontSizeLevel(newsDetailViewModel: MutableLiveData<*>?, i: Int): Boolean {
        return if (i == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2
            }
            true
        } else {
            false
        }
    }
    private fun onChangeViewModelFontType(fontType: MutableLiveData<*>?, i: Int): Boolean {
        return if (i == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4
            }
            true
        } else {
            false
        }
    }

    private fun setViewModel(viewModel: NewsDetailViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 8
        }
        // Id 2 matches the id setVariable uses for the view model.
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    private fun setSecondaryView(i: Int?) {
        this.secondaryView = i
        synchronized(this) {
            dirtyFlags = dirtyFlags or 16
        }
        // Id 3 matches the id setVariable uses for the paragraph index.
        notifyPropertyChanged(3)
        super.requestRebind()
    }
}

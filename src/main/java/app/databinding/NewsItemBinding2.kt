/*
 * Binds one news row of a search result list to a SearchViewModel and a row position. setVariable
 * stores each input, marks it in dirtyFlags and requests a rebind. executeBindings later takes and
 * clears those flags under the lock, reads the News at newsList[position], and pushes text,
 * visibility, the title and the thumbnail into the row's views. The click listener is attached
 * only on a full rebind. Clicks return through onItemClick, which publishes the row's News to the
 * view model's selectedNews.
 */
package app.databinding

import com.galsatra.easyjapanese.MyApplication
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter

import app.binding.ViewBindings2
import app.callback.ClickCallback
import app.callback.ClickHandler
import app.search.SearchViewModel
import com.galsatra.easyjapanese.furigana.FuriganaTextView
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.model.newslist.VisibilityType

import java.util.Calendar

/**
 * The base class gets the furigana view from slot 1 and the layout from slot 7 of the mapped view
 * array; init reads the other slots.
 */
class NewsItemBinding2 private constructor(
    component0: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : FuriganaBindingBase(
    component0,
    root,
    bindings[1] as FuriganaTextView,
    bindings[7] as RelativeLayout
),
    ClickHandler {
    // 0x1: view model changed, 0x2: position changed, 0x4: full rebind
    private var dirtyFlags: Long = -1
    private val container: RelativeLayout
    private val dateText: TextView
    private val statusLayout: LinearLayout
    private val statusText: TextView
    private val pvText: TextView
    private val voiceText: TextView
    private val thumbnail: ImageView
    private val movieIcon: ImageView
    /**
     * Built with this binding as handler and id 1; onItemClick ignores the id it receives.
     */
    private val clickListener: ClickCallback

    /**
     * Each view's tag is cleared after it is taken from the mapped array, and the root is then
     * tagged for this binding.
     */
    init {
        container = bindings[0] as RelativeLayout
        container.tag = null
        dateText = bindings[2] as TextView
        dateText.tag = null
        statusLayout = bindings[3] as LinearLayout
        statusLayout.tag = null
        statusText = bindings[4] as TextView
        statusText.tag = null
        pvText = bindings[5] as TextView
        pvText.tag = null
        voiceText = bindings[6] as TextView
        voiceText.tag = null
        thumbnail = bindings[8] as ImageView
        thumbnail.tag = null
        movieIcon = bindings[9] as ImageView
        movieIcon.tag = null
        title.tag = null
        iconView.tag = null
        setRootTag(root)
        // listeners
        clickListener = ClickCallback(this, 1)
        // Runs last, so the first executeBindings is a full rebind that also attaches
        // clickListener.
        invalidateAll()
    }

    /**
     * Maps 10 view slots, which matches indices 0 to 9 used in init.
     */
    constructor(view: View, component: DataBindingComponent?) : this(
        component, view,
        ViewDataBinding.mapBindings(component, view, 10, null, null)
    )

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces the flags instead of OR-ing them; 0x4 alone still passes the 0x7 checks in
            // executeBindings, so every value is rebound.
            dirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Only ids 2 and 3 are accepted, and any other id returns false. For example, setVariable(3,
     * 5) stores 5 in labelView, ORs in 0x2 and returns true.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (2 == variableId) {
            viewModel = variable as SearchViewModel?
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        } else if (3 == variableId) {
            labelView = variable as Int?
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            notifyPropertyChanged(3)
            super.requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // The binding observes no fields, so a field change never triggers a rebind.
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // The flags are copied and cleared together, so a setVariable that runs during binding
        // sets fresh flags for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val viewModel = viewModel as SearchViewModel?
        val position = labelView as Int?
        var statusTextVisibility = 0
        var statusTextValue: String? = null
        var pvTextValue: String? = null
        var statusLayoutVisibility = 0
        var movieIconVisibility = 0
        var voiceTextValue: String? = null
        var newsValue: News? = null
        var imageUrl: String? = null
        var voiceTextVisibility = 0
        var iconViewVisibility = 0
        var dateTextValue: String? = null
        if (dirtyFlags and 0x7L != 0L) {
            // safeUnbox turns a null position into 0, so a missing labelView binds the first item.
            val index = ViewDataBinding.safeUnbox(position)
            // With no view model, every value keeps its default of null text and visibility 0,
            // which is View.VISIBLE. The views are then emptied but still shown.
            if (viewModel != null) {
                val news = viewModel.newsList[index]
                statusTextVisibility =
                    if (TextUtils.isEmpty(news.getVisibilityText(MyApplication.instance))) View.GONE else View.VISIBLE
                statusTextValue = viewModel.newsList[index].getVisibilityText(MyApplication.instance)
                pvTextValue = viewModel.newsList[index].pv.toString()
                // The status block is hidden only for items whose visibility type is VISIBLE, and
                // it is shown for every other type.
                statusLayoutVisibility =
                    if (viewModel.newsList[index].visibility == VisibilityType.VISIBLE) View.GONE else View.VISIBLE
                movieIconVisibility = if (viewModel.newsList[index].hasMovie) View.VISIBLE else View.GONE
                iconViewVisibility =
                    if (TextUtils.isEmpty(viewModel.newsList[index].imageUrl)) View.GONE else View.VISIBLE
                val calendar = Calendar.getInstance()
                // publicAt is read as epoch milliseconds and formatted in the default time zone
                // through the view model's dateFormat.
                calendar.setTimeInMillis(viewModel.newsList[index].publicAt)
                dateTextValue = viewModel.dateFormat.format(calendar.getTime())
                voiceTextVisibility =
                    if (TextUtils.isEmpty(viewModel.newsList[index].getFreeMultiVoiceText(MyApplication.instance))) View.GONE else View.VISIBLE
                voiceTextValue = viewModel.newsList[index].getFreeMultiVoiceText(MyApplication.instance)
                newsValue = viewModel.newsList[index]
                imageUrl = viewModel.newsList[index].imageUrl
            }
        }
        if (dirtyFlags and 0x7L != 0L) {
            ViewBindings2.bindNewsTitle(title as FuriganaTextView, newsValue)
            iconView.visibility = iconViewVisibility
            TextViewBindingAdapter.setText(dateText, dateTextValue)
            statusLayout.visibility = statusLayoutVisibility
            TextViewBindingAdapter.setText(statusText, statusTextValue)
            statusText.visibility = statusTextVisibility
            TextViewBindingAdapter.setText(pvText, pvTextValue)
            TextViewBindingAdapter.setText(voiceText, voiceTextValue)
            voiceText.visibility = voiceTextVisibility
            ViewBindings2.loadImage(thumbnail, imageUrl)
            movieIcon.visibility = movieIconVisibility
        }
        // The listener never changes, so it is set only on a full rebind.
        if (dirtyFlags and 0x4L != 0L) {
            container.setOnClickListener(clickListener)
        }
    }

    override fun onItemClick(position: Int) {
        val viewModel = viewModel as SearchViewModel?
        val index = labelView as Int?
        if (viewModel != null) {
            // The row is looked up by labelView, not by the click id. A null labelView with a view
            // model set throws at index!!.
            viewModel.selectedNews.setValue(viewModel.newsList[index!!])
        }
    }
}

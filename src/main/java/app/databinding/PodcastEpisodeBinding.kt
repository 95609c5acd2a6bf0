/*
 * Binds one podcast-episode row to a PodcastViewModel (variable 2) and a position (variable 3).
 * Setting either variable marks a dirty bit and requests a rebind. executeBindings formats the
 * episode's createAt as a date for the first date view and as a time for the second. It also sets
 * the title and renders the description as HTML. A tap on the root layout goes through
 * ClickCallback to onItemSelected, which posts the episode to loadingStatus. Bits are 0x1 view
 * model, 0x2 position, 0x4 full rebind.
 */
package app.databinding

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter

import app.click.ClickCallback
import app.click.ClickHandler
import app.filter.PodcastViewModel

import java.util.Calendar

class PodcastEpisodeBinding private constructor(view: View, bindingComponent: DataBindingComponent?, bindings: Array<Any?>) : HolderBindingBase(bindingComponent, view, 0), ClickHandler {

    /**
     * -1 keeps every bit dirty until init's invalidateAll sets 0x4.
     */
    var mDirtyFlags: Long = -1L
    val mboundView0: LinearLayout
    val firstDateTextView: TextView
    val titleTextView: TextView
    val detailTextView: TextView
    val secondDateTextView: TextView
    val mItemClickListener: ClickCallback

    constructor(view: View, bindingComponent: DataBindingComponent?) :
            this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, null))

    init {
        this.mboundView0 = bindings[0] as LinearLayout
        this.mboundView0.setTag(null)
        this.firstDateTextView = bindings[1] as TextView
        this.firstDateTextView.setTag(null)
        this.titleTextView = bindings[2] as TextView
        this.titleTextView.setTag(null)
        this.detailTextView = bindings[3] as TextView
        this.detailTextView.setTag(null)
        this.secondDateTextView = bindings[4] as TextView
        this.secondDateTextView.setTag(null)
        setRootTag(view)
        // listeners
        mItemClickListener = ClickCallback(this, 1)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x4 alone passes both masks, so texts and the listener are all rebound.
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Id 2 is the view model and id 3 the position; other ids return false as not consumed.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (2 == variableId) {
            mViewModel = variable as PodcastViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        } else {
            if (3 != variableId) {
                return false
            }
            mBoundView = variable as Int?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            notifyPropertyChanged(3)
            super.requestRebind()
        }
        return true
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    public override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel as PodcastViewModel?
        val boundView = mBoundView as Int?
        var dateText: String? = null
        var timeText: String? = null
        var episodeTitle: String? = null
        var episodeDescription: String? = null
        // A null position unboxes to 0, selecting the first episode; a null view model leaves
        // every text null, which clears the views.
        if (dirtyFlags and 0x7L != 0L) {
            val position = ViewDataBinding.safeUnbox(boundView)
            if (viewModel != null) {
                // The same createAt timestamp, in epoch milliseconds, feeds two formatters, so
                // date and time land in separate views.
                val dateCalendar = Calendar.getInstance()
                dateCalendar.timeInMillis = viewModel.loadedEpisodes[position].createAt
                dateText = viewModel.dateFormat.format(dateCalendar.time)
                val timeCalendar = Calendar.getInstance()
                timeCalendar.timeInMillis = viewModel.loadedEpisodes[position].createAt
                timeText = viewModel.timeFormat.format(timeCalendar.time)
                episodeTitle = viewModel.loadedEpisodes[position].title
                episodeDescription = viewModel.loadedEpisodes[position].description
            }
        }
        // The listener is constant, so it is set only on a full rebind.
        if (dirtyFlags and 0x4L != 0L) {
            this.mboundView0.setOnClickListener(mItemClickListener)
        }
        if (dirtyFlags and 0x7L != 0L) {
            TextViewBindingAdapter.setText(this.firstDateTextView, dateText)
            TextViewBindingAdapter.setText(this.titleTextView, episodeTitle)
            // Flag 0 is FROM_HTML_MODE_LEGACY, and this two-argument fromHtml needs API 24; a null
            // description clears the text.
            this.detailTextView.text = if (episodeDescription != null) Html.fromHtml(episodeDescription, 0) else null
            TextViewBindingAdapter.setText(this.secondDateTextView, timeText)
        }
    }

    override fun onItemSelected(sourceId: Int) {
        val viewModel = mViewModel as PodcastViewModel?
        val boundView = mBoundView as Int?
        if (viewModel != null) {
            // The non-null assertion requires the position to be set before any click.
            val position: Int = boundView!!
            viewModel.loadingStatus.value = viewModel.loadedEpisodes[position]
        }
    }
}

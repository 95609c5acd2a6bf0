/*
 * Binds the podcast list screen to a PodcastViewModel, whose sortIcon and totalText are observable
 * fields watched as local ids 0 and 1. Bits are 0x1 sort icon changed, 0x2 total text changed, 0x4
 * view model set and 0x8 full rebind. executeBindings re-registers the field observers and fills
 * the title and toggle icon. On a view model or full rebind, it also equips the RecyclerView in
 * mBoundView with a layout manager, the model's adapter and a load-more scroll listener. Tapping
 * the toggle image reloads episodes in the opposite sort order.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.recyclerview.widget.RecyclerView

import app.binding.LoadMoreScrollListener
import app.click.ClickCallback
import app.click.ClickHandler
import app.filter.PodcastViewModel
import com.galsatra.easyjapanese.ui.component.MyLayoutManager

class PodcastListBinding private constructor(view: View, bindingComponent: DataBindingComponent?, bindings: Array<Any?>) : HolderBindingBase(bindingComponent, view, 2), ClickHandler {

    /**
     * init sets this to -1 and invalidateAll then narrows it to 0x8.
     */
    var mDirtyFlags: Long = 0
    val titleTextView: TextView
    val toggleImage: ImageView
    val mToggleListener: ClickCallback
    /**
     * Remembered so each rebind removes the listener it added before; otherwise listeners would
     * pile up on the RecyclerView.
     */
    private var mScrollListener: RecyclerView.OnScrollListener? = null

    constructor(view: View, bindingComponent: DataBindingComponent?) :
            this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null))

    init {
        // The RecyclerView from slot 3 is kept in mBoundView and cast back when needed.
        this.mBoundView = bindings[3] as RecyclerView
        mDirtyFlags = -1
        (this.mBoundView as RecyclerView).setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        this.titleTextView = bindings[1] as TextView
        this.titleTextView.setTag(null)
        this.toggleImage = bindings[2] as ImageView
        this.toggleImage.setTag(null)
        setRootTag(view)
        // listeners
        mToggleListener = ClickCallback(this, 1)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x8 passes every mask below, so a full rebind touches all views.
            mDirtyFlags = 0x8L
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

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (2 == variableId) {
            mViewModel = variable as PodcastViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            notifyPropertyChanged(2)
            super.requestRebind()
            return true
        }
        return false
    }

    // Field 0 is the view model's sort icon, field 1 its total text
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // fieldId 0 is the catch-all id sent when an observable field changes; other ids return
        // false and schedule nothing.
        when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x2L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    public override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = mViewModel as PodcastViewModel?
        var sortIconRes = 0
        var totalText: String? = null

        // 0xd is 0x1, 0x4 and 0x8, and 0xe is 0x2, 0x4 and 0x8. A sort-icon change alone (0x1)
        // therefore passes only 0xd, and just the icon is refreshed.
        if (dirtyFlags and 0xfL != 0L) {
            if (dirtyFlags and 0xdL != 0L) {
                val viewModelSortIcon = viewModel?.sortIcon
                // Moves the observer for local id 0 to the current field, dropping it when the
                // view model is null.
                updateRegistration(0, viewModelSortIcon)
                // A null model or value unboxes to 0, so setImageResource(0) clears the icon.
                sortIconRes = ViewDataBinding.safeUnbox(viewModelSortIcon?.get())
            }
            if (dirtyFlags and 0xeL != 0L) {
                val viewModelTotalText = viewModel?.totalText
                updateRegistration(1, viewModelTotalText)
                if (viewModelTotalText != null) {
                    totalText = viewModelTotalText.get()
                }
            }
        }
        if (dirtyFlags and 0xcL != 0L) {
            val recyclerView = mBoundView as RecyclerView
            // The recycler view is set up when bit 0x4 or 0x8 is pending, and is left empty if no
            // view model is set by then.
            val model = viewModel
            mScrollListener?.let { recyclerView.removeOnScrollListener(it) }
            mScrollListener = null
            if (model == null) {
                recyclerView.adapter = null
            } else {
                val recyclerViewContext = recyclerView.context
                // A new MyLayoutManager is installed on every view model change or full rebind.
                recyclerView.layoutManager = MyLayoutManager(recyclerViewContext)
                recyclerView.adapter = model.adapter
                val scrollListener = LoadMoreScrollListener(model)
                mScrollListener = scrollListener
                recyclerView.addOnScrollListener(scrollListener)
            }
        }
        if (dirtyFlags and 0xeL != 0L) {
            TextViewBindingAdapter.setText(this.titleTextView, totalText)
        }
        // The toggle listener never changes, so it is set only on a full rebind.
        if (dirtyFlags and 0x8L != 0L) {
            this.toggleImage.setOnClickListener(mToggleListener)
        }
        if (dirtyFlags and 0xdL != 0L) {
            // Uses the same 0xd mask as the computation, so sortIconRes is never applied stale.
            this.toggleImage.setImageResource(sortIconRes)
        }
    }

    override fun onItemSelected(sourceId: Int) {
        val viewModel = mViewModel as PodcastViewModel?
        if (viewModel != null) {
            // Passes the inverse of the current sortAscending, so each tap flips the order.
            viewModel.loadEpisodes(true, !viewModel.sortAscending)
        }
    }
}

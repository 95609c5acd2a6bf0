/*
 * Binds one chat-opening row to a ChatBotViewModel and a row position. Setting either variable
 * marks a dirty bit (0x1 for the view model, 0x2 for the position, 0x4 for a full rebind) and
 * requests a rebind. executeBindings then copies the opening title at that position into the text
 * view. A tap on the root layout goes through ClickCallback to onItemSelected, which writes the
 * position into the view model's errorMessage.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter

import app.click.ClickCallback
import app.click.ClickHandler
import app.model.ChatBotViewModel

class ChatOpeningBinding private constructor(view: View, bindingComponent: DataBindingComponent?, bindings: Array<Any?>) : HolderBindingBase(bindingComponent, view, 0), ClickHandler {

    /**
     * Starts at -1 so every bit reads as dirty until init's invalidateAll narrows it; every read
     * and write after that holds this binding's lock.
     */
    var mDirtyFlags: Long = -1L
    val mboundView0: RelativeLayout
    val mboundView1: TextView
    val mItemClickListener: ClickCallback

    constructor(view: View, bindingComponent: DataBindingComponent?) :
            this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds))

    init {
        this.mboundView0 = bindings[0] as RelativeLayout
        this.mboundView0.setTag(null)
        this.mboundView1 = bindings[1] as TextView
        this.mboundView1.setTag(null)
        setRootTag(view)
        // listeners
        mItemClickListener = ClickCallback(this, 1)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, and 0x4 alone still passes the 0x7 mask, so a full rebind
            // refreshes both the title and the listener.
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

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Id 2 is the view model and id 3 the position; any other id returns false so the caller
        // knows it was not consumed.
        if (2 == variableId) {
            mViewModel = variable as ChatBotViewModel?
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
        val viewModel = mViewModel as ChatBotViewModel?
        val boundView = mBoundView as Int?
        var openingTitle: String? = null
        // With a null position safeUnbox gives 0, so the first opening is read; with a null view
        // model the title stays null and the text is cleared.
        if (dirtyFlags and 0x7L != 0L) {
            val position = ViewDataBinding.safeUnbox(boundView)
            if (viewModel != null) {
                openingTitle = viewModel.mChatBot.opening[position].title
            }
        }
        // The listener never changes, so it is attached only on a full rebind.
        if (dirtyFlags and 0x4L != 0L) {
            this.mboundView0.setOnClickListener(mItemClickListener)
        }
        if (dirtyFlags and 0x7L != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, openingTitle)
        }
    }

    override fun onItemSelected(sourceId: Int) {
        val viewModel = mViewModel as ChatBotViewModel?
        val boundView = mBoundView as Int?
        if (viewModel != null) {
            // The non-null assertion means the position must be set before any click arrives.
            viewModel.errorMessage.value = boundView!!
        }
    }

    companion object {
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(2131361951, 2)
            sViewsWithIds.put(2131362055, 3)
        }
    }
}

/*
 * Binds one conversation row from a ConversationViewModel, using the quota variable as the row's
 * index into conversations. It shows the avatar, bot name, last message and update time, and wires
 * click and long-click handlers on the row layout. setVariable sets 0x1 for a new view model and
 * 0x2 for a new index, while 0x4 is the full-invalidate bit; executeBindings clears them under the
 * lock and rebinds. A click selects the conversation and a long press requests its deletion, both
 * by posting to the view model.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.ViewBindings2
import app.listener.BindingClickListener
import app.listener.ClickCallback
import app.listener.LongClickHandler
import app.model.ConversationViewModel
import java.util.Calendar

class ItemChatConversionBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : ClickCallback,
    ConversionItemBinding(bindingComponent, root, bindings[1] as ImageView) {
    constructor(view: View, component: DataBindingComponent?) : this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null))

    var mDirtyFlags = -0x1L

    public override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    public override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        var variableSet = true
        // Variable id 2 is the view model and id 3 the row index; any other id returns false and
        // changes nothing.
        if (2 == variableId) {
            viewModel = variable as ConversationViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or FIELD_VIEW_MODEL
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        }
        else if (3 == variableId) {
            quota = variable as Int?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            notifyPropertyChanged(3)
            super.requestRebind()
        }
        else {
            variableSet = false
        }
        return variableSet
    }

    public override fun executeBindings() {
        val dirtyFlags : Long
        var quota : Int
        var bannerMobile: String? = null
        var updatedAt: String? = null
        var chatbotName: String? = null
        var lastMessage: String? = null
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0x0L
        }
        val viewModel = this.viewModel
        val quota_ = this.quota
        if ((dirtyFlags and 0x7L) != 0L) {
            // safeUnbox turns a null index into 0, so a row bound before its index is set shows
            // conversation 0.
            quota = ViewDataBinding.safeUnbox(quota_)
            if (viewModel != null) {
                // A missing last message or avatar URL becomes an empty string, while chatbotName
                // is passed as is.
                lastMessage = viewModel.conversations[quota].lastMessage ?: ""
                val calendar = Calendar.getInstance()
                // updatedAt is in seconds; multiplying by 1000 gives milliseconds, e.g. 1700000000
                // becomes 1700000000000.
                calendar.setTimeInMillis(viewModel.conversations[quota].updatedAt * 1000L)
                updatedAt = viewModel.dateFormat.format(calendar.time)
                chatbotName = viewModel.conversations[quota].chatbotName
                bannerMobile = viewModel.conversations[quota].chatbotAvatarUrl ?: ""
            }
        }

        if ((dirtyFlags and 0x7L) != 0L) {
            ViewBindings2.loadImage(this.contentView, bannerMobile)
            TextViewBindingAdapter.setText(this.chatbotNameView, chatbotName)
            TextViewBindingAdapter.setText(this.updatedAtView, updatedAt)
            TextViewBindingAdapter.setText(this.lastMessageView, lastMessage)
        }

        // The row's listeners are set only on a full invalidate.
        if ((dirtyFlags and 0x4L) != 0L) {
            this.itemLayout.setOnLongClickListener(this.itemLayoutLongClickHandler)
            this.itemLayout.setOnClickListener(this.itemLayoutClickListener)
        }
    }

    public override fun onLinkClick(v: Int) {
        viewModel?.also {
            // Unlike the long-press path, a click needs quota to be set; a null index throws here.
            quota!!.also {it1 ->
                if (it1 < it.conversations.size)
                    it.selectedConversation.value = it.conversations[it1]
            }
        }
    }

    public override fun onItemLongClick(v: Int): Boolean {
        viewModel?.also {
            // A long press asks to delete the row's conversation; the fragment confirms first.
            quota?.also { it1 ->
                if (it1 < it.conversations.size)
                    it.deleteRequests.value = it.conversations[it1]
            }
        }
        // Returns true even when nothing was posted, so the long press is always consumed.
        return true
    }

    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    val chatbotNameView: TextView
    val itemLayout: RelativeLayout
    val itemLayoutLongClickHandler : LongClickHandler
    val itemLayoutClickListener : BindingClickListener
    val lastMessageView: TextView
    val updatedAtView: TextView
    companion object {
        private val FIELD_VIEW_MODEL = 0x1L
    }
    /**
     * Slots: 0 row layout, 1 avatar handed to the superclass, 2 bot name, 3 update time, 4 last
     * message.
     */
    init {
        this.chatbotNameView = bindings[2] as TextView
        this.chatbotNameView.setTag(null)
        this.contentView.setTag(null)
        this.itemLayout = bindings[0] as RelativeLayout
        this.itemLayout.setTag(null)
        this.lastMessageView = bindings[4] as TextView
        this.lastMessageView.setTag(null)
        this.updatedAtView = bindings[3] as TextView
        this.updatedAtView.setTag(null)
        setRootTag(root)
        // listeners
        this.itemLayoutLongClickHandler = LongClickHandler(this)
        // Click id 2 reaches onLinkClick, which ignores the id.
        this.itemLayoutClickListener = BindingClickListener(this, 2)
        // Called last so that the first pass binds everything.
        invalidateAll()
    }
}

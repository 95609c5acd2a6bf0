/*
 * Binds a ChatBotViewModel to a chat bot list row: name, description, quota text and avatar, plus
 * a click handler on the action button. Dirty bits track what changed: setVariable sets 0x1 for
 * the view model and invalidateAll sets 0x2. executeBindings takes and clears them under the lock,
 * then refreshes the views. Clicks come back through onLinkClick, which posts to the view model's
 * messages.
 */
package app.databinding

import com.galsatra.easyjapanese.MyApplication
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.ViewBindings2
import app.listener.BindingClickListener
import app.listener.ClickCallback
import app.model.ChatBotViewModel
import com.galsatra.easyjapanese.R

class ItemChatBotBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : ClickCallback,
    HolderBindingBase(bindingComponent, root, bindings[3] as ImageView) {
    constructor(view: View, component: DataBindingComponent?) : this(component, view, ViewDataBinding.mapBindings(component, view, 6, null, null))

    /**
     * Starts with every bit set, but the init block's invalidateAll replaces it with 0x2 before
     * any binding runs.
     */
    var mDirtyFlags = -0x1L

    public override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so pending view model bits are dropped; 0x2 alone still
            // passes both checks in executeBindings.
            mDirtyFlags = 0x2L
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
        if (2 == variableId) {
            viewModel = variable as ChatBotViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or FIELD_VIEW_MODEL
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        }
        else {
            variableSet = false
        }
        return variableSet
    }

    public override fun executeBindings() {
        val dirtyFlags : Long
        var chatbotAvatarUrl: String? = null
        var chatbotName: String? = null
        var chatbotDescription: String? = null
        var quotaInfo: String? = null
        synchronized(this) {
            // Copying and clearing in one locked step means a setVariable racing with this pass
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0x0L
        }
        val viewModel = this.viewModel
        if ((dirtyFlags and 0x3L) != 0L) {
            if (viewModel != null) {
                chatbotName = viewModel.mChatBot.name
                chatbotDescription = viewModel.mChatBot.description
                chatbotAvatarUrl = viewModel.mChatBot.avatarUrl
                // With no quota the quota line is blank; otherwise balance and total fill the
                // chat_bot_quota_info string.
                quotaInfo = if (viewModel.quota == null) {
                    ""
                } else MyApplication.instance.getString(R.string.chat_bot_quota_info, viewModel.quota?.balance, viewModel.quota?.total)
            }
        }

        if ((dirtyFlags and 0x3L) != 0L) {
            TextViewBindingAdapter.setText(this.nameView, chatbotName)
            TextViewBindingAdapter.setText(this.descriptionView, chatbotDescription)
            TextViewBindingAdapter.setText(this.quotaView, quotaInfo)
            ViewBindings2.loadImage(this.boundView as ImageView, chatbotAvatarUrl)
        }

        // The listener is attached only on a full invalidate, not when just the view model
        // changes.
        if ((dirtyFlags and 0x2L) != 0L) {
            this.actionButton.setOnClickListener(this.actionButtonClickListener)
        }
    }

    /**
     * The click id is ignored, and every click posts Unit to messages (open the quota screen).
     */
    public override fun onLinkClick(v: Int) {
        viewModel?.also {
            it.messages.value = Unit
        }
    }

    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    var viewModel: ChatBotViewModel? = null
    val actionButton: ImageView
    val actionButtonClickListener : BindingClickListener
    val descriptionView: TextView
    val nameView: TextView
    val quotaView: TextView
    companion object {
        private val FIELD_VIEW_MODEL = 0x1L
    }
    /**
     * Slots from mapBindings: 0 root layout, 1 name, 2 description, 3 avatar (passed to the
     * superclass as boundView), 4 quota, 5 action button.
     */
    init {
        this.actionButton = bindings[5] as ImageView
        this.actionButton.setTag(null)
        (this.boundView as ImageView).setTag(null)
        this.descriptionView = bindings[2] as TextView
        this.descriptionView.setTag(null)
        this.nameView = bindings[1] as TextView
        this.nameView.setTag(null)
        this.quotaView = bindings[4] as TextView
        this.quotaView.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        setRootTag(root)
        // listeners
        this.actionButtonClickListener = BindingClickListener(this, 1)
        // Called last so that the first pass binds everything, once all views and the listener
        // exist.
        invalidateAll()
    }
}

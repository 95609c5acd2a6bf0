/*
 * Binds a purchase screen to a PurchaseViewModel, its only variable. Setting the view model marks
 * bit 0x1, and invalidateAll marks bit 0x2; either bit triggers executeBindings. When a view model
 * is present, executeBindings points two cached ActionClickListener objects at it and picks a
 * button tint by channel. It also hides the action text, and hides the hide-ad text when the
 * stored hide-ad flag holds every bit of the channel flag. With no view model, listeners and tint
 * are cleared and both texts are left visible.
 */
package app.databinding

import com.galsatra.easyjapanese.MyApplication
import android.content.res.ColorStateList
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

import com.galsatra.easyjapanese.R

import com.galsatra.easyjapanese.model.enums.Channel
import app.feedback.ServerConfig
import app.payment.PurchaseViewModel

class HideAdBinding private constructor(view: View, bindingComponent: DataBindingComponent?, bindings: Array<Any?>) : ButtonBinding(bindingComponent, view, bindings[2] as Button) {

    // Click listeners are cached and re-pointed at the current view model on every rebind
    var mOldButtonHandler: ActionClickListener? = null
    var mOldTextClickHandler: ActionClickListener? = null
    /**
     * -1 marks every bit dirty until init's invalidateAll sets exactly 0x2.
     */
    var mDirtyFlags: Long = -1L
    /**
     * Used as named; it is the text that the stored hide-ad flag shows or hides.
     */
    val HideAdTextView: TextView = bindings[1] as TextView
    val actionText: TextView = bindings[3] as TextView

    constructor(view: View, bindingComponent: DataBindingComponent?) :
            this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, sViewsWithIds))

    init {
        this.HideAdTextView.setTag(null)
        this.actionText.setTag(null)
        (bindings[0] as RelativeLayout).setTag(null)
        this.mButton.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x2 alone passes the 0x3 mask, so a first bind with no view model still clears the
            // listeners and tint.
            mDirtyFlags = 0x2L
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

    override fun setViewModel(viewModel: PurchaseViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        // Property id 2 matches the id that setVariable accepts for the view model.
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (2 == variableId) {
            setViewModel(variable as PurchaseViewModel?)
            return true
        }
        return false
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    public override fun executeBindings() {
        var hideAdTextVisibility = 0
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel: PurchaseViewModel? = mViewModel
        val viewModelDirty = dirtyFlags and 0x3L
        var textClickHandler: ActionClickListener? = null
        val buttonHandler: ActionClickListener?
        val actionTextVisibility: Int
        val buttonColor: ColorStateList?
        if (viewModelDirty != 0L && viewModel != null) {
            var handler = mOldButtonHandler
            if (handler == null) {
                // Created once with argument 1 and then only re-pointed, so a rebind never
                // allocates a new listener for the button.
                handler = ActionClickListener(1)
                mOldButtonHandler = handler
            }
            handler.viewModel = viewModel
            buttonHandler = handler

            // Chooses between two color resources depending on whether the current channel is
            // GOOGLE_PLAY.
            val colorRes = if (Channel.currentChannel() == Channel.GOOGLE_PLAY) 2131100244 else 2131099805
            buttonColor = ColorStateList.valueOf(MyApplication.instance.resources.getColor(colorRes, null))

            // Masking keeps only the channel's bits. For example, channel flag 0b10 with stored
            // 0b11 gives 0b10, which equals the channel flag, so the text is GONE; stored 0b01
            // gives 0, so it is VISIBLE.
            val hideAdFlag = ServerConfig.prefs.getInt("sp_hide_ad_flag", 0) and Channel.channelFlag()
            val channelFlag = Channel.channelFlag()
            // The action text is hidden whenever a view model is bound.
            actionTextVisibility = View.GONE
            hideAdTextVisibility = if (hideAdFlag == channelFlag) View.GONE else View.VISIBLE

            textClickHandler = mOldTextClickHandler
            if (textClickHandler == null) {
                textClickHandler = ActionClickListener(0)
                mOldTextClickHandler = textClickHandler
            }
            textClickHandler.viewModel = viewModel
        } else {
            actionTextVisibility = 0
            buttonHandler = null
            buttonColor = null
        }

        // All view updates run under the same mask that produced the values, so views never see a
        // partly computed state.
        if (viewModelDirty != 0L) {
            this.HideAdTextView.visibility = hideAdTextVisibility
            this.actionText.setOnClickListener(textClickHandler)
            this.actionText.visibility = actionTextVisibility
            this.mButton.setOnClickListener(buttonHandler)
            // backgroundTintList exists only from API 21, so older builds keep their default tint.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.mButton.backgroundTintList = buttonColor
            }
        }
    }

    companion object {
        /**
         * Maps layout view ids to slots 4 to 10 so mapBindings can locate views that are not kept
         * as fields.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.toolbar, 4)
            sViewsWithIds.put(R.id.titleTextView, 5)
            sViewsWithIds.put(R.id.actionText, 6)
            sViewsWithIds.put(R.id.HideAdTextView, 7)
            sViewsWithIds.put(R.id.mButton, 8)
            sViewsWithIds.put(R.id.actionLayout, 9)
            sViewsWithIds.put(R.id.HideAdLayout, 10)
        }
    }
}

/*
 * Binds a user profile card to a ChatBotViewModel set as variable id 2. executeBindings builds
 * display strings from the model's loading data and quota and from the shared UserSession
 * (membership state and current user). It then writes them into the avatar, the text views and the
 * membership icon. setItem ORs in bit 0 and invalidateAll sets bit 1, and executeBindings clears
 * both. Clicks on the button reach onClickCallback through a ClickCallback, which signals the
 * model's quotaLiveData.
 */
package app.databinding

import com.galsatra.easyjapanese.MyApplication
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.ViewBindings2
import app.callback.ClickCallback
import app.callback.ClickHandler
import app.model.ChatBotViewModel
import app.purchase2.UserSession
import com.google.android.material.button.MaterialButton
import com.galsatra.easyjapanese.R

/**
 * Slots 6, 1 and 2 become the superclass button, label and icon. Slots 3, 4, 5 and 7 become the
 * fields declared below.
 */
class UserProfileBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : BindMailView(bindingComponent, view, bindings[6] as MaterialButton, bindings[1] as TextView, bindings[2] as ImageView), ClickHandler {

    val callback: ClickCallback

    // bit 0: view model changed, bit 1: full rebind requested
    var mDirtyFlags = -1L

    val avatarView: ImageView = bindings[3] as ImageView
    val balanceText: TextView = bindings[4] as TextView
    val totalText: TextView = bindings[5] as TextView
    val quotaText: TextView = bindings[7] as TextView

    init {
        (bindings[0] as LinearLayout).tag = null
        this.avatarView.tag = null
        this.balanceText.tag = null
        this.totalText.tag = null
        this.quotaText.tag = null
        this.button.tag = null
        this.label.tag = null
        this.icon.tag = null

        setRootTag(view)

        this.callback = ClickCallback(this, 1)

        // Sets bit 1 so the first pass fills the texts and attaches the button listener.
        this.invalidateAll()
    }

    /**
     * The array has 14 slots: 8 tagged views (0 to 7) plus the 6 id-only views from sViewsWithIds
     * (8 to 13).
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, null, sViewsWithIds))

    override fun invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR, so a pending bit 0 is replaced. Bit 1 still
            // satisfies the 3L mask.
            this.mDirtyFlags = 2L
        }

        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }

        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        var avatarUrl: String?
        var userName: String?
        var balance: String?
        var total: String?
        var quota: String?
        var iconId: Int
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }

        val currentUser = this.mitem

        // Either bit refreshes everything. Without a model, every text is null and iconId is 0.
        if (dirtyFlags and 3L != 0L && currentUser != null) {
            // If isLoading holds no value, null is passed as the format argument.
            total = MyApplication.instance.getString(R.string.quota_total, currentUser.isLoading.value?.total)

            // Membership is read from UserSession, not from the bound model. A membership change
            // alone triggers no rebind and shows only on the next flagged pass.
            iconId = if (UserSession.memberShip.value?.isMembership == true) {
                R.drawable.ic_member_privilege
            } else {
                R.drawable.ic_member_free
            }

            // The same membership test picks between two string resources, and both are formatted
            // with currentUser.quota?.total.
            quota = MyApplication.instance.getString(if (UserSession.memberShip.value?.isMembership == true) {
                R.string.chatgpt_remainder
            } else {
                R.string.membership_num
            }, currentUser.quota?.total)

            // A missing balance shows as empty text.
            balance = currentUser.isLoading.value?.balance?.toString() ?: ""

            // Avatar and name also come from UserSession's current user. A null user gives an
            // empty avatar URL and a null name argument.
            avatarUrl = UserSession.getCurrentUser()?.avatar ?: ""

            userName = MyApplication.instance.getString(R.string.welcome_user, UserSession.getCurrentUser()?.name)
        } else {
            avatarUrl = null
            userName = null
            balance = null
            total = null
            quota = null
            iconId = 0
        }

        if (dirtyFlags and 3L != 0L) {
            ViewBindings2.loadRoundedImage(this.avatarView, avatarUrl)
            TextViewBindingAdapter.setText(this.balanceText, balance)
            TextViewBindingAdapter.setText(this.totalText, total)
            TextViewBindingAdapter.setText(this.quotaText, quota)
            TextViewBindingAdapter.setText(this.label, userName)
            this.icon.setImageResource(iconId)
        }

        // The listener is attached only on full rebinds, because the callback object never
        // changes.
        if (dirtyFlags and 2L != 0L) {
            this.button.setOnClickListener(this.callback)
        }
    }

    /**
     * position is ignored. The only effect is posting Unit, and nothing happens when there is no
     * model or no quotaLiveData.
     */
    override fun onClickCallback(position: Int) {
        this.mitem?.quotaLiveData?.value = Unit
    }

    /**
     * Only id 2 is handled. Any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (2 == variableId) {
            this.setItem(variable as ChatBotViewModel?)
            return true
        } else {
            return false
        }
    }

    /**
     * Same pattern as the other bindings: store the model, OR in bit 0, notify property 2, then
     * request a rebind.
     */
    override fun setItem(value: ChatBotViewModel?) {
        this.mitem = value
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1L
        }

        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * No observable fields are tracked here.
     */
    override fun onFieldChange(localFieldId: Int, variable: Any?, variableId: Int): Boolean {
        when (localFieldId) {
            else -> return false
        }
    }

    companion object {

        /**
         * Id-only views mapped to slots 8 to 13. None of them are read by this class.
         */
        val sViewsWithIds = SparseIntArray().apply {
            this.put(R.id.coins, 9)
            this.put(R.id.divider, 11)
            this.put(R.id.divider2, 12)
            this.put(R.id.divider3, 13)
            this.put(R.id.subscription, 10)
            this.put(R.id.toolbar, 8)
        }
    }
}

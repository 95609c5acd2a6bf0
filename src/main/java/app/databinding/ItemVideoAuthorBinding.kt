/*
 * Binds a video author row from a VideoListViewModel: rounded avatar, name, and YouTube and
 * Bilibili buttons that are hidden when the author lacks that link. setVariable sets 0x1 for a new
 * view model and 0x2 marks a full invalidate; executeBindings clears them under the lock and
 * rebinds. Button clicks arrive in onLinkClick with id 1 or 2. It builds a view intent and posts
 * it to the view model's openIntent rather than starting it here.
 */
package app.databinding

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.viewmodel.VideoListViewModel
import app.binding.ViewBindings2
import app.listener.BindingClickListener
import app.listener.ClickCallback

class ItemVideoAuthorBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : ClickCallback,
    ViewDataBinding(bindingComponent, root, 0) {
    constructor(view: View, component: DataBindingComponent?) : this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null))

    var mDirtyFlags = -0x1L

    public override fun invalidateAll() {
        synchronized(this) {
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
            viewModel = variable as VideoListViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or FIELD_VIEW_MODEL
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    public override fun executeBindings(){
        val keyValue: Long
        // Zero is View.VISIBLE, so both buttons stay shown unless the matching link is empty or
        // null; with no view model both are shown.
        var youtubeVisibility  = 0
        var bilibiliVisibility = 0
        var name : String? = null
        var bannerMobile : String? = null

        synchronized(this) {
            keyValue = mDirtyFlags
            mDirtyFlags = 0x0L
        }
        val viewModel = this.viewModel
        if ((keyValue and 0x3L) != 0L) {

            if (viewModel != null) {
                if (TextUtils.isEmpty(viewModel.mAuthor.youtube)) {
                    youtubeVisibility = View.GONE
                }

                if (TextUtils.isEmpty(viewModel.mAuthor.bilibili)) {
                    bilibiliVisibility = View.GONE
                }
                name = viewModel.mAuthor.name
                bannerMobile = viewModel.mAuthor.avatar
            }
        }

        if ((keyValue and 0x3L) != 0L) {
            ViewBindings2.loadRoundedImage(this.contentView, bannerMobile)
            this.bilibiliButton.visibility = bilibiliVisibility
            TextViewBindingAdapter.setText(this.labelView, name)
            this.iconView.visibility = youtubeVisibility
        }

        // Listeners are attached only on a full invalidate.
        if ((keyValue and 0x2L) != 0L) {
            this.bilibiliButton.setOnClickListener(this.bilibiliClickListener)
            this.iconView.setOnClickListener(this.youtubeClickListener)
        }
    }

    public override fun onLinkClick(v: Int) {
        when (v) {
            1 -> {
                viewModel?.also {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // NEW_TASK lets the intent be started from a context that is not an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // Restricted to the YouTube app package, so the link opens there; the Bilibili
                    // intent has no package and goes to any matching app.
                    intent.setPackage("com.google.android.youtube");
                    intent.data = Uri.parse(it.mAuthor.youtube)
                    it.openIntent.value = intent
                }
            }
            2 -> {
                viewModel?.also{
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.data = Uri.parse(it.mAuthor.bilibili)
                    it.openIntent.value = intent
                }
            }
            else -> {}
        }
    }

    // The banner, the author's name and the YouTube button (slots 1 to 3).
    val contentView: ImageView = bindings[1] as ImageView
    val labelView: TextView = bindings[2] as TextView
    val iconView: ImageView = bindings[3] as ImageView
    /**
     * Set through setVariable with id 2; while null, the views keep their defaults and clicks do
     * nothing.
     */
    var viewModel: VideoListViewModel? = null

    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    val bilibiliButton: ImageView
    val bilibiliClickListener : BindingClickListener
    val youtubeClickListener : BindingClickListener
    companion object {
        private val FIELD_VIEW_MODEL = 0x1L
    }
    /**
     * Property initializers and this block run in declaration order, so contentView, labelView and
     * iconView are already set when their tags are cleared here. Slot 0 is the root layout and
     * slot 4 the Bilibili button.
     */
    init {
        this.bilibiliButton = bindings[4] as ImageView
        this.bilibiliButton.setTag(null)
        this.contentView.setTag(null)
        this.iconView.setTag(null)
        this.labelView.setTag(null)
        (bindings[0] as RelativeLayout).setTag(null)
        setRootTag(root)
        // listeners
        this.bilibiliClickListener = BindingClickListener(this, 2)
        this.youtubeClickListener = BindingClickListener(this, 1)
        // Runs last so that the first pass binds everything.
        invalidateAll()
    }
}

/*
 * Binds one video row to a VideoListViewModel and the row index held in mChannelIndex. setVariable
 * marks which input changed and requests a rebind. executeBindings takes and clears the flags,
 * builds the title, the meta line, the cover URL and the author's avatar URL for items[index], and
 * applies them to the views. The avatar view and the cover view get click ids 2 and 1. onItemClick
 * turns these into selectedAuthor and selectedVideo updates on the view model.
 */
package app.databinding

import com.galsatra.easyjapanese.MyApplication
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter

import app.binding.ActivityDialogs
import app.binding.ViewBindings2
import app.callback.ClickCallback
import app.callback.ClickHandler
import app.util.AppUtils
import app.viewmodel.VideoListViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.galsatra.easyjapanese.R

/**
 * The base class gets slot 2 and slot 1 as image views and slot 3 as a text view. They are used
 * below as mItemView (avatar), mDividerView (cover) and mFooterView (title).
 */
class VideoItemBinding private constructor(
    component0: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : ChatBotsBaseBinding(
    component0, root,
    bindings[2] as ImageView,
    bindings[1] as ImageView,
    bindings[3] as TextView
),
    ClickHandler {
    // 0x1: view model changed, 0x2: position changed, 0x4: full rebind
    private var dirtyFlags: Long = -1
    private val metaText: TextView
    private val coverClickListener: ClickCallback
    private val avatarClickListener: ClickCallback

    /**
     * Each mapped view's tag is cleared, the root is tagged for this binding, and invalidateAll
     * forces a first full bind.
     */
    init {
        metaText = bindings[4] as TextView
        metaText.tag = null
        mItemView.tag = null
        (bindings[0] as RelativeLayout).tag = null
        mDividerView.tag = null
        mFooterView.tag = null
        setRootTag(root)
        // listeners
        coverClickListener = ClickCallback(this, 1)
        avatarClickListener = ClickCallback(this, 2)
        invalidateAll()
    }

    /**
     * Maps 5 view slots, matching indices 0 to 4.
     */
    constructor(view: View, component: DataBindingComponent?) : this(
        component, view,
        ViewDataBinding.mapBindings(component, view, 5, null, null)
    )

    override fun invalidateAll() {
        synchronized(this) {
            // A full rebind sets only 0x4, which still satisfies the 0x5 and 0x7 checks in
            // executeBindings.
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
     * Id 2 sets the view model and id 3 sets the index, and any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (2 == variableId) {
            mViewModel = variable as VideoListViewModel?
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        } else if (3 == variableId) {
            mChannelIndex = variable as Int?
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
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val mViewModel = mViewModel as VideoListViewModel?
        val index = mChannelIndex
        var avatarUrl: String? = null
        var mItemViewVisible: Int = 0
        var item_index: String? = null
        var item_cover: String? = null
        var item_title: String? = null
        if (dirtyFlags and 0x7L != 0L) {
            // mItemViewVisible becomes GONE only when the view model or a full rebind is dirty and
            // a view model is present. Otherwise it stays 0 (VISIBLE).
            if (dirtyFlags and 0x5L != 0L && mViewModel != null) {
                mItemViewVisible = View.GONE
            }
            // A null index unboxes to 0, so the first item is bound.
            val safeIndex = ViewDataBinding.safeUnbox(index)
            if (mViewModel != null) {
                item_title = mViewModel.items[safeIndex].title
                val item = mViewModel.items[safeIndex]
                val author = mViewModel.author
                val formatArgs = arrayOfNulls<Any>(3)
                formatArgs[0] = author.name
                val context = MyApplication.instance
                formatArgs[1] = item.pv.toString()
                formatArgs[2] = AppUtils.formatRelativeDate(
                    item.publicAt,
                    mViewModel.shortDateFormat,
                    mViewModel.dateFormat
                )
                // The three arguments are the author name, the view count and a date from
                // AppUtils.formatRelativeDate. The author comes from the view model, not from the
                // item.
                item_index = context.getString(R.string.format_video_item_meta, *formatArgs)
                item_cover = mViewModel.items[safeIndex].cover
                avatarUrl = mViewModel.author.avatar
            }
        }
        // A change to the index alone (0x2) leaves the avatar's visibility as it was.
        if (dirtyFlags and 0x5L != 0L) {
            mItemView.visibility = mItemViewVisible
        }
        if (dirtyFlags and 0x4L != 0L) {
            // The avatar view sends id 2 and the cover view sends id 1 to onItemClick.
            mItemView.setOnClickListener(avatarClickListener)
            mDividerView.setOnClickListener(coverClickListener)
        }
        if (dirtyFlags and 0x7L != 0L) {
            ViewBindings2.bindRoundedImage(mItemView as ImageView, avatarUrl)
            TextViewBindingAdapter.setText(metaText, item_index)
            val coverView = mDividerView as ImageView
            // skip loading when the hosting activity can no longer show images
            if (!TextUtils.isEmpty(item_cover) &&
                !(coverView.context is Activity && ActivityDialogs.isActivityInvalid(coverView.context as Activity))
            ) {
                // 16:9 cover sized to the screen width
                val layoutParams = coverView.layoutParams
                // Integer math rounds down, so a 1080-pixel-wide screen gives a height of 9720 /
                // 16 = 607.
                layoutParams.height = coverView.resources.displayMetrics.widthPixels * 9 / 16
                coverView.layoutParams = layoutParams
                (Glide.with(coverView).load(item_cover).i(2131231278) as RequestBuilder<*>).into(coverView)
            }
            TextViewBindingAdapter.setText(mFooterView as TextView, item_title)
        }
    }

    override fun onItemClick(position: Int) {
        // Id 1 publishes the clicked item and id 2 publishes that item's own author. Any other id
        // does nothing, and a null index with a view model set throws at the !!.
        when (position) {
            1 -> {
                val viewClickVideo = mViewModel as VideoListViewModel?
                val viewClickPosition = mChannelIndex
                if (viewClickVideo != null) {
                    viewClickVideo.selectedVideo.setValue(viewClickVideo.items[viewClickPosition!!])
                }
            }
            2 -> {
                val viewClickVideo = mViewModel as VideoListViewModel?
                val viewClickPosition = mChannelIndex
                if (viewClickVideo != null) {
                    viewClickVideo.selectedAuthor.setValue(
                        viewClickVideo.items[viewClickPosition!!].author
                    )
                }
            }
        }
    }
}

/*
 * Shows a video course's introduction, cover, author avatar and name, and view count from a
 * VideoCourseViewModel set as variable id 2. executeBindings computes every value under the 3L
 * dirty mask, replacing missing course fields with empty strings or 0. It then passes them to the
 * ViewBindings2 image loaders and TextViewBindingAdapter. setVariable ORs in bit 0 and
 * invalidateAll sets bit 1. The binding handles no clicks.
 */
package app.databinding

import com.galsatra.easyjapanese.MyApplication
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.ViewBindings2
import app.viewmodel.VideoCourseViewModel
import com.galsatra.easyjapanese.R

/**
 * Slot 4 becomes the superclass anchorView and slot 1 its secondaryView. The code below casts them
 * back to TextView and ImageView.
 */
class VideoCourseInfoBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : ViewModelBindingBase(bindingComponent, view, bindings[4] as TextView, bindings[1] as ImageView) {

    // bit 0: view model changed, bit 1: full rebind requested
    var mDirtyFlags = -1L

    val avatarView: ImageView = bindings[2] as ImageView
    val nameText: TextView = bindings[3] as TextView
    val pvText: TextView = bindings[5] as TextView

    /**
     * Direct assignment sets no dirty bit. Use setVariable to trigger a rebind.
     */
    var viewModel: VideoCourseViewModel? = null

    init {
        this.anchorView.tag = null
        (this.secondaryView as ImageView).tag = null
        (bindings[0] as RelativeLayout).tag = null
        this.avatarView.tag = null
        this.nameText.tag = null
        this.pvText.tag = null

        setRootTag(view)

        this.invalidateAll()
    }

    /**
     * 7 slots: 0 to 5 are tagged views, and 6 is the subTitle view from sViewsWithIds.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, sViewsWithIds))

    override fun invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. A pending bit 0 is replaced, but bit 1 still passes
            // the 3L mask.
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
        var coverUrl: String?
        var introduction: String?
        var authorImage: String?
        var authorName: String?
        var pvString: String?

        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }

        // True only when a model exists and a bit in 3L is set. For example, flags 2 with no model
        // give false, so every view receives null.
        val getValid = dirtyFlags and 3L != 0L && this.viewModel != null

        if (getValid) {
            // courseInfo itself may be null. Then every text becomes empty and pv is 0.
            val courseInfo = this.viewModel!!.courseInfo
            coverUrl = courseInfo?.cover ?: ""
            introduction = courseInfo?.introduction ?: ""
            authorImage = courseInfo?.author?.avatar ?: ""
            authorName = courseInfo?.author?.name ?: ""
            // pv is converted to a string before formatting, so missing data gives the text "0" as
            // the argument.
            val pv = courseInfo?.pv ?: 0
            pvString = MyApplication.instance.getString(R.string.video_pv, pv.toString())
        } else {
            coverUrl = null
            introduction = null
            authorImage = null
            authorName = null
            pvString = null
        }

        if (dirtyFlags and 3L != 0L) {
            // When getValid was false, these calls receive null texts and null URLs.
            TextViewBindingAdapter.setText(this.anchorView as TextView, introduction)
            ViewBindings2.loadImage(this.secondaryView as ImageView, coverUrl)
            ViewBindings2.loadRoundedImage(this.avatarView, authorImage)
            TextViewBindingAdapter.setText(this.nameText, authorName)
            TextViewBindingAdapter.setText(this.pvText, pvString)
        }
    }

    /**
     * Only id 2 is handled. It stores the model, ORs in bit 0, notifies property 2 and requests a
     * rebind.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (2 == variableId) {
            this.viewModel = variable as VideoCourseViewModel?
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }

            notifyPropertyChanged(2)
            super.requestRebind()
            return true
        } else {
            return false
        }

    }

    /**
     * No observable fields are tracked, so this always returns false.
     */
    override fun onFieldChange(localFieldId: Int, variable: Any?, variableId: Int): Boolean {
        when (localFieldId) {
            else -> return false
        }
    }

    companion object {

        /**
         * subTitle is mapped to slot 6 but is never read here.
         */
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.subTitle, 6)
        }
    }
}

/*
 * Fills a horizontal strip with author items from a VideoListViewModel set as variable id 2. On
 * each flagged rebind it clears the container and inflates one item per author. Each item gets a
 * rounded avatar, the author's name and a MultiClickListener on the avatar. setVariable ORs in bit
 * 0 and invalidateAll sets bit 1, and executeBindings clears both.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.binding.ViewBindings2
import app.handlers.MultiClickListener
import app.viewmodel.VideoListViewModel
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.video.VideoAuthor

/**
 * Slot 0, the HorizontalScrollView root, becomes the superclass boundView.
 */
class VideoAuthorListBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : HolderBindingBase(bindingComponent, view, bindings[0] as HorizontalScrollView) {

    // bit 0: view model changed, bit 1: full rebind requested
    var mDirtyFlags = -1L

    val authorContainer: LinearLayout = bindings[1] as LinearLayout

    /**
     * Assigning this directly sets no dirty bit, so only setVariable leads to a rebind.
     */
    var viewModel: VideoListViewModel? = null

    init {
        this.authorContainer.tag = null
        (this.boundView as HorizontalScrollView).tag = null

        setRootTag(view)

        this.invalidateAll()
    }

    /**
     * Two tagged slots and no id-only views, so sViewsWithIds is null.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null))

    override fun invalidateAll() {
        synchronized(this) {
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
        val dirtyFlags: Long
        var authorList: List<VideoAuthor>?
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }

        // The list is read from seenIds only at bind time. Later changes to it show only after
        // another setVariable or invalidateAll.
        authorList = if (dirtyFlags and 3L != 0L && this.viewModel != null) {
            @Suppress("UNCHECKED_CAST")
            (this.viewModel!!.seenIds as List<VideoAuthor>)
        } else {
            null
        }

        if (dirtyFlags and 3L != 0L) {
            val container = this.authorContainer
            // A null list becomes empty, so the container is simply cleared.
            val authors = authorList.orEmpty()
            // Clearing first means each rebind rebuilds the strip from scratch. For example, three
            // authors always give exactly three items, however many rebinds have happened.
            container.removeAllViews()

            for (author in authors) {
                // attachToRoot is false, and the item is added explicitly after setup, with layout
                // params taken from the container.
                val view = LayoutInflater.from(container.context).inflate(R.layout.item_author, container, false)

                val avatar = view.findViewById<ImageView>(R.id.avatar)
                val name = view.findViewById<TextView>(R.id.name)

                ViewBindings2.loadRoundedImage(avatar, author.avatar)
                name.text = author.name

                // Each avatar gets its own listener, which carries the container and that author.
                avatar.setOnClickListener (MultiClickListener(container, author, 6))

                container.addView(view)
            }
        }
    }

    /**
     * Stores the model and ORs in bit 0 before requesting a rebind. Ids other than 2 return false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (2 == variableId) {
            this.viewModel = variable as VideoListViewModel?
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
}

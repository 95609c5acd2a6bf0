/*
 * Binds a news detail layout to a NewsDetailViewModel set as variable id 2, pushing its content
 * adapter, thumbnail and video-marker visibility into the mapped views. Setting the model or
 * calling invalidateAll records dirty bits and requests a rebind. executeBindings then reads and
 * clears those bits under a lock and updates only what they mark. Clicks on the left icon go
 * through a ClickCallback into onClickCallback, which posts the movie URL to the model's loading
 * value when the news has a movie.
 */
package app.databinding

import android.graphics.Color
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ContentAdapter
import app.binding.ViewBindings2
import app.callback.ClickCallback
import app.callback.ClickHandler
import app.data.NewsDetailViewModel
import com.bumptech.glide.Glide
import com.galsatra.easyjapanese.R

/**
 * The mapped array gives the superclass the list at slot 3 and the two icons at slots 1 and 2.
 * Slot 0 is the root layout.
 */
class NewsDetailBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : ChapterListBinding(bindingComponent, view, bindings[3] as RecyclerView, bindings[1] as ImageView, bindings[2] as ImageView), ClickHandler {

    val callback: ClickCallback

    // bit 0: view model changed, bit 1: full rebind requested
    var mDirtyFlags = -1L

    init {
        this.list.tag = null
        this.leftIcon.tag = null
        (bindings[0] as RelativeLayout).tag = null
        this.rightIcon.tag = null

        setRootTag(view)

        this.callback = ClickCallback(this, 1)

        // Sets bit 1, so the first executeBindings also attaches the click listener.
        this.invalidateAll()
    }

    /**
     * mapBindings fills an 8-slot array: tagged views in slots 0 to 3, and the id-only views from
     * sViewsWithIds in slots 4 to 7.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, sViewsWithIds))

    override fun invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so a pending bit 0 is dropped. Bit 1 alone still
            // passes the 3L mask, so every view is refreshed.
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
        var thumbUrl: String?
        var adapter: ContentAdapter?
        var videoVisible = 0
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }

        val data = this.entries

        // Mask 3 covers both bits, so flags of 1 (model set) or 2 (full rebind) both refresh
        // content. With no model, the adapter and URL stay null and videoVisible keeps 0.
        if (dirtyFlags and 3L != 0L && data != null) {
            adapter = data.contentAdapter
            // 0 and 8 are View.VISIBLE and View.GONE, so the right icon shows only for news with a
            // movie.
            videoVisible = if (data.news.hasMovie) 0 else 8
            thumbUrl = data.news.imageUrl
        } else {
            adapter = null
            thumbUrl = null
        }

        if (dirtyFlags and 3L != 0L) {
            ViewBindings2.setupList(this.list, adapter)
            val imageView = this.leftIcon
            // An empty URL is handled like null.
            if (thumbUrl != null && thumbUrl.length != 0) {
                Glide.with(imageView).load(thumbUrl).into(imageView)
            } else {
                // placeholder background while there is no thumbnail
                imageView.setBackgroundColor(Color.GRAY)
            }
            this.rightIcon.visibility = videoVisible
        }

        // The listener is attached only on a full rebind, because callback is fixed for the
        // binding's lifetime.
        if (dirtyFlags and 2L != 0L) {
            this.leftIcon.setOnClickListener(this.callback)
        }
    }

    /**
     * position is ignored. Nothing happens when there is no model, no movie or no loaded detail. A
     * null movieUrl is posted as an empty string.
     */
    override fun onClickCallback(position: Int) {
        val newsDetailViewModel = this.entries

        if (newsDetailViewModel != null) {
            if (newsDetailViewModel.news.hasMovie) {
                val newsDetail = newsDetailViewModel.newsDetail.value
                if (newsDetail != null) {
                    newsDetailViewModel.loading.value = newsDetail.movieUrl ?: ""
                    return
                }
            }
        }
    }

    /**
     * Only variable id 2 is accepted. Other ids return false, so the caller knows this binding
     * does not hold them.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (2 == variableId) {
            this.setEntries(variable as NewsDetailViewModel?)
            return true
        } else {
            return false
        }
    }

    /**
     * Stores the model, ORs in bit 0, notifies property 2 and requests a rebind, so
     * executeBindings runs later rather than here.
     */
    override fun setEntries(value: NewsDetailViewModel?) {
        this.entries = value
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1L
        }

        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * No observable fields are tracked, so a field change never triggers a rebind.
     */
    override fun onFieldChange(localFieldId: Int, variable: Any?, variableId: Int): Boolean {
        when (localFieldId) {
            else -> return false
        }
    }

    companion object {

        /**
         * Id-only views go into slots 4 to 7 so that mapBindings can find them. This class reads
         * none of them.
         */
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.appbar, 4)
            put(R.id.toolbar_layout, 5)
            put(2131362013, 6)
            put(R.id.video_view, 7)
        }
    }
}

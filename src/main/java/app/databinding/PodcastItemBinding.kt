/*
 * Binds one podcast card in a grid, using the item from GridState.itemListInternal at the bound
 * position. Setting the state (bit 1) or the position (bit 2) schedules a rebind. executeBindings
 * then fills the author, podcast title, latest episode title, formatted date and cover image, and
 * hides the card when there is no latest episode. Two click callbacks are attached only on full
 * invalidation (bit 4). onItemAction handles their ids, publishing either the podcast or its
 * latest episode to the state's LiveData.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.click.ClickCallback
import app.click.ClickHandler
import app.binding.ViewBindings2
import app.filter.GridState
import com.google.android.material.card.MaterialCardView
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.podcast.Podcast
import java.util.Calendar

class PodcastItemBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : NewsCardBaseBinding(bindingComponent, view, bindings[3] as TextView, bindings[5] as TextView, bindings[1] as ImageView, bindings[2] as TextView), ClickHandler {
    /**
     * Bits: 1 for grid state, 2 for position, 4 for full invalidation. Guarded by
     * synchronized(this).
     */
    var mDirtyFlags: Long

    /**
     * The ids 2 and 1 given to these callbacks are the values onItemAction switches on: 1 comes
     * from the row and 2 from the card.
     */
    val callback37: ClickCallback
    val callback36: ClickCallback

    val materialCardView: MaterialCardView
    val relativeLayout: RelativeLayout
    val textViewDate: TextView

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    init {
        // Replaced by 4 through invalidateAll, which still matches both masks in executeBindings.
        this.mDirtyFlags = -1L
        // Slots 0, 4 and 6 are read here, while slots 1, 2, 3 and 5 were handed to the base class
        // constructor.
        relativeLayout = bindings[0] as RelativeLayout
        materialCardView = bindings[4] as MaterialCardView
        textViewDate = bindings[6] as TextView
        textViewSubtitle.setTag(null)
        relativeLayout.setTag(null)
        materialCardView.setTag(null)
        textViewDate.setTag(null)
        imageView.setTag(null)
        titleTextView.setTag(null)
        footerTextView.setTag(null)
        setRootTag(view)
        this.callback37 = ClickCallback(this, 2)
        this.callback36 = ClickCallback(this, 1)
        invalidateAll()
    }

    /**
     * Eight slots, with sViewsWithIds placing R.id.cardView at slot 7.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, sViewsWithIds)) {
    }

    /**
     * Any of bits 1, 2 or 4 (mask 7) refreshes texts, visibility and image. Listeners are attached
     * only on bit 4 because the callback objects never change.
     */
    override fun executeBindings() {
        var podcastTitle: String? = null
        var viewVisibility: Int = 0
        var simpleDateFormatFormat: String? = null
        var episodeTitle: String? = null
        var author: String? = null
        var coverUrl: String? = null
        var j: Long = 0
        synchronized(this) {
            j = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val itemModel = this.mCardModel
        val i = this.position
        if ((j and 7L) != 0L) {
            // safeUnbox turns a null position into 0, so an unset position reads the first item.
            val safeUnbox = ViewDataBinding.safeUnbox(i)
            if (itemModel != null) {
                // The list entry is cast to Podcast, so the position must be in range and the
                // entry must be a Podcast, or the lookup or cast throws.
                val podcast = itemModel.itemListInternal[safeUnbox] as Podcast
                podcastTitle = podcast.title
                val calendar = Calendar.getInstance()
                val podcastInstanceLatestEpisodeItem = podcast.latestEpisodeItem
                // With no latest episode, the date uses time 0 (the epoch), the episode title is
                // empty and the card is hidden below.
                calendar.timeInMillis = if (podcastInstanceLatestEpisodeItem != null) podcastInstanceLatestEpisodeItem.publicAt else 0L
                simpleDateFormatFormat = itemModel.dateFormat.format(calendar.time)
                episodeTitle = podcast.latestEpisodeItem?.title ?: ""
                author = podcast.author
                if (podcast.latestEpisodeItem == null) {
                    // Otherwise viewVisibility stays 0, which is View.VISIBLE, so a card hidden
                    // for one podcast shows again when rebound to one that has an episode.
                    viewVisibility = View.GONE
                }
                coverUrl = podcast.coverUrl
            }
        }
        if ((j and 7L) != 0L) {
            // The author goes to titleTextView and the podcast title to textViewSubtitle. With no
            // grid state, every text and the image URL are null and the card stays visible.
            TextViewBindingAdapter.setText(this.titleTextView, author)
            TextViewBindingAdapter.setText(this.footerTextView, episodeTitle)
            this.materialCardView.visibility = viewVisibility
            TextViewBindingAdapter.setText(this.textViewDate, simpleDateFormatFormat)
            ViewBindings2.loadImage(this.imageView, coverUrl)
            TextViewBindingAdapter.setText(this.textViewSubtitle, podcastTitle)
        }
        if ((j and 4L) != 0L) {
            this.relativeLayout.setOnClickListener(this.callback36)
            this.materialCardView.setOnClickListener(this.callback37)
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L
        }
        requestRebind()
    }

    /**
     * No observable fields are registered, so a field change never schedules a rebind.
     */
    override fun onFieldChange(i: Int, obj: Any?, i2: Int): Boolean {
        return false
    }

    /**
     * Variable id 2 is the grid state and id 3 the position. Each sets its own bit and schedules a
     * rebind, and any other id returns false.
     */
    override fun setVariable(i: Int, obj: Any?): Boolean {
        var z = true
        if (2 == i) {
            this.mCardModel = obj as GridState?
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        } else if (3 == i) {
            this.position = obj as Int?
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 2L
            }
            notifyPropertyChanged(3)
            super.requestRebind()
        } else {
            z = false
        }
        return z
    }

    /**
     * Action 1 publishes the whole item to selectedPodcast. Action 2 publishes the podcast's
     * latest episode to selectedEpisode and does nothing when there is none. Both need a non-null
     * position whenever the state is set.
     */
    override fun onItemAction(i: Int) {
        when (i) {
            1 -> {
                val gridState = this.mCardModel
                val num = this.position
                if (gridState != null) {
                    gridState.selectedPodcast.value = gridState.itemListInternal[num!!]
                }
            }
            2 -> {
                val gridState2 = this.mCardModel
                val num2 = this.position
                if (gridState2 != null) {
                    val latestEpisodeItem = (gridState2.itemListInternal[num2!!] as Podcast).latestEpisodeItem
                    if (latestEpisodeItem != null) {
                        gridState2.selectedEpisode.value = latestEpisodeItem
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Maps R.id.cardView to slot 7 of the array that mapBindings fills, so that view is found
         * without a binding expression.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.cardView, 7)
        }
    }
}

/*
 * Shows one message on a card, with text chosen by the kind of news-detail view model, and
 * forwards taps on the card to that view model. Setting the view model or invalidating ORs a bit
 * into dirtyFlags under a lock and requests a rebind. executeBindings later takes and clears those
 * bits and updates only the views they cover. Bit 1 marks a new view model and bit 4 a full
 * invalidation, so mask 5 refreshes the text and bit 4 alone attaches the click listener.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.feedback.OnceConsumer
import app.filter.AiEnabled
import callback.ClickCallback
import callback.ClickHandler
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R
import viewmodel.NewsDetailViewModel

class CardItemBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    rootView: View,
    os: Array<Any?>
) : HolderBindingBase(bindingComponent, rootView, os[2] as CardView), ClickHandler {
    /**
     * Starts with every bit set, but init replaces it through invalidateAll with just bit 4.
     */
    var dirtyFlags: Long = -1
    val messageText: TextView = os[1] as TextView
    @JvmField var viewModel: NewsDetailViewModel? = null
    /**
     * Calls handleClick on this binding with id 1 whenever the card is tapped.
     */
    val clickListener: ClickCallback = ClickCallback(this, 1)

    init {
        os[3] as TextView
        (os[0] as LinearLayout).tag = null
        messageText.tag = null
        (boundView as CardView).tag = null
        setRootTag(rootView)
        // Runs after every view field is assigned, so the first binding pass it schedules can
        // reach them all.
        invalidateAll()
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        return when (variableId) {
            2 -> {
                setViewModel(value as NewsDetailViewModel?)
                true
            }
            3 -> {
                // Variable 3 is accepted and cast but not stored; a non-Int value throws
                // ClassCastException here.
                value as Int?
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Maps four views from the layout; sViewsWithIds places the view with R.id.card_view at index
     * 3.
     */
    constructor(view: View, component: DataBindingComponent?) : this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, sViewsWithIds))

    override fun onFieldChange(
        i: Int,
        obj: Any?,
        i2: Int
    ): Boolean {
        // No fields are observed here, so a field change never marks anything dirty.
        return false
    }

    override fun executeBindings() {
        var viewModelShowFuriganaInMain: String? = null
        // Copies and clears the flags under the lock, so a change made while this pass runs sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            val j = dirtyFlags
            dirtyFlags = 0
            j
        }.let { dirtyFlags ->
            val newsDetailViewModel = viewModel
            // Picks one of two strings by whether the view model implements AiEnabled; with no
            // view model the text stays null and the view is cleared.
            if (dirtyFlags and 5 != 0L && newsDetailViewModel != null) {
                viewModelShowFuriganaInMain = run {
                    MyApplication.instance.run {
                        MyApplication.instance.getString(
                            if (newsDetailViewModel is AiEnabled) 2132017712
                            else 2132017337)
                    }
                }
            }
            if (dirtyFlags and 5 != 0L) {
                TextViewBindingAdapter.setText(messageText, viewModelShowFuriganaInMain)
            }
            // Only a full invalidation re-attaches the listener, because the listener object never
            // changes.
            if (dirtyFlags and 4 != 0L) {
                (boundView as CardView).setOnClickListener(clickListener)
            }
        }
    }
    override fun hasPendingBindings(): Boolean {
        return synchronized(this) {
            dirtyFlags != 0L
        }
    }
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4
        }
        requestRebind()
    }

    override fun handleClick(view: Int) {
        // The view id is ignored; with no view model bound the tap is dropped.
        viewModel?.detailClickEvent?.value = OnceConsumer(Unit)
    }

    private fun setViewModel(viewModel: NewsDetailViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1
        }
        // Id 2 is the same id setVariable uses for the view model.
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    companion object {
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.card_view, 3)
        }
    }
}

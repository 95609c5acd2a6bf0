/*
 * Binds one news row to a NewsListViewModel (variable 2) and a row position (variable 3). Setting
 * either variable marks a dirty bit and requests a rebind. executeBindings reads the News at that
 * position and fills the furigana title, date, view count, visibility label, free-voice label,
 * image and movie marker. Each visibility comes from whether its value is empty or set. A tap on
 * the root layout goes through ClickCallback to onItemSelected, which publishes the tapped News to
 * selectedNews. Bits are 0x1 view model, 0x2 position, 0x4 full rebind.
 */
package app.databinding

import com.galsatra.easyjapanese.MyApplication
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter

import app.binding.ViewBindings2
import app.click.ClickCallback
import app.click.ClickHandler
import app.newslist.NewsListViewModel
import com.galsatra.easyjapanese.furigana.FuriganaTextView
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.model.newslist.VisibilityType

import java.util.Calendar

class NewsItemBinding private constructor(view: View, bindingComponent: DataBindingComponent?, bindings: Array<Any?>) : FuriganaBindingBase(bindingComponent, view, bindings[1] as FuriganaTextView, bindings[7] as RelativeLayout), ClickHandler {

    /**
     * -1 keeps every bit dirty until init's invalidateAll sets 0x4.
     */
    var mDirtyFlags: Long = -1L
    val mboundView0: RelativeLayout
    val mboundView2: TextView
    val mboundView3: LinearLayout
    val mboundView4: TextView
    val mboundView5: TextView
    val mboundView6: TextView
    val newsImageView: ImageView
    val newsVideoImageView: ImageView
    val mItemClickListener: ClickCallback

    constructor(view: View, bindingComponent: DataBindingComponent?) :
            this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, null))

    /**
     * The content and icon views belong to the base class, taken from binding slots 1 and 7.
     */
    init {
        (this.mContentView as FuriganaTextView).setTag(null)
        (this.mIconView as RelativeLayout).setTag(null)
        this.mboundView0 = bindings[0] as RelativeLayout
        this.mboundView0.setTag(null)
        this.mboundView2 = bindings[2] as TextView
        this.mboundView2.setTag(null)
        this.mboundView3 = bindings[3] as LinearLayout
        this.mboundView3.setTag(null)
        this.mboundView4 = bindings[4] as TextView
        this.mboundView4.setTag(null)
        this.mboundView5 = bindings[5] as TextView
        this.mboundView5.setTag(null)
        this.mboundView6 = bindings[6] as TextView
        this.mboundView6.setTag(null)
        this.newsImageView = bindings[8] as ImageView
        this.newsImageView.setTag(null)
        this.newsVideoImageView = bindings[9] as ImageView
        this.newsVideoImageView.setTag(null)
        setRootTag(view)
        // listeners
        mItemClickListener = ClickCallback(this, 1)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // The full-rebind bit alone passes both masks in executeBindings, so everything is
            // rebound.
            mDirtyFlags = 0x4L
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

    /**
     * Id 2 is the view model and id 3 the position; other ids return false as not consumed.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (2 == variableId) {
            mViewModel = variable as NewsListViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        } else {
            if (3 != variableId) {
                return false
            }
            mBoundView = variable as Int?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            notifyPropertyChanged(3)
            super.requestRebind()
        }
        return true
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    public override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel as NewsListViewModel?
        val boundView = mBoundView as Int?
        var visibilityTextVisibility = 0
        var visibilityText: String? = null
        var pvText: String? = null
        var hiddenNewsVisibility = 0
        var movieVisibility = 0
        var freeMultiVoiceText: String? = null
        var news: News? = null
        var imageUrl: String? = null
        var freeMultiVoiceVisibility = 0
        var imageVisibility = 0
        var publicDate: String? = null
        // A null position unboxes to 0, so the first item is read. A null view model leaves texts
        // and news null and every visibility at 0 (VISIBLE).
        if (dirtyFlags and 0x7L != 0L) {
            val position = ViewDataBinding.safeUnbox(boundView)
            if (viewModel != null) {
                val item = viewModel.newsList[position]
                // A null or empty visibility label hides its text view; the same getter is called
                // again for the text itself.
                visibilityTextVisibility = if (TextUtils.isEmpty(item.getVisibilityText(MyApplication.instance))) View.GONE else View.VISIBLE
                visibilityText = viewModel.newsList[position].getVisibilityText(MyApplication.instance)
                pvText = viewModel.newsList[position].pv.toString()
                // The hidden-news block shows only for items whose visibility is anything other
                // than VISIBLE.
                hiddenNewsVisibility = if (viewModel.newsList[position].visibility == VisibilityType.VISIBLE) View.GONE else View.VISIBLE
                movieVisibility = if (viewModel.newsList[position].hasMovie) View.VISIBLE else View.GONE
                imageVisibility = if (TextUtils.isEmpty(viewModel.newsList[position].imageUrl)) View.GONE else View.VISIBLE
                val calendar = Calendar.getInstance()
                // publicAt is used as epoch milliseconds and formatted with the view model's
                // dateFormat.
                calendar.timeInMillis = viewModel.newsList[position].publicAt
                publicDate = viewModel.dateFormat.format(calendar.time)
                // The free-voice label follows the same rule: it is hidden when empty.
                freeMultiVoiceVisibility = if (TextUtils.isEmpty(viewModel.newsList[position].getFreeMultiVoiceText(MyApplication.instance))) View.GONE else View.VISIBLE
                freeMultiVoiceText = viewModel.newsList[position].getFreeMultiVoiceText(MyApplication.instance)
                news = viewModel.newsList[position]
                imageUrl = viewModel.newsList[position].imageUrl
            }
        }
        if (dirtyFlags and 0x7L != 0L) {
            ViewBindings2.bindNewsTitle(this.mContentView as FuriganaTextView, news)
            (this.mIconView as RelativeLayout).visibility = imageVisibility
            TextViewBindingAdapter.setText(this.mboundView2, publicDate)
            this.mboundView3.visibility = hiddenNewsVisibility
            TextViewBindingAdapter.setText(this.mboundView4, visibilityText)
            this.mboundView4.visibility = visibilityTextVisibility
            TextViewBindingAdapter.setText(this.mboundView5, pvText)
            TextViewBindingAdapter.setText(this.mboundView6, freeMultiVoiceText)
            this.mboundView6.visibility = freeMultiVoiceVisibility
            ViewBindings2.loadImage(this.newsImageView, imageUrl)
            this.newsVideoImageView.visibility = movieVisibility
        }
        // The click listener does not change, so it is attached only on a full rebind.
        if (dirtyFlags and 0x4L != 0L) {
            this.mboundView0.setOnClickListener(mItemClickListener)
        }
    }

    override fun onItemSelected(sourceId: Int) {
        val viewModel = mViewModel as NewsListViewModel?
        val boundView = mBoundView as Int?
        if (viewModel != null) {
            val position: Int = boundView!!
            // Positions at or past the list end are ignored, so a tap on a row whose item has
            // since been removed does nothing.
            if (position < viewModel.newsList.size) {
                viewModel.selectedNews.value = viewModel.newsList[position]
            }
        }
    }
}

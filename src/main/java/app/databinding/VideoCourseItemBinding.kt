/*
 * Binds one row of a video course list: the index number, the title and an info line, all built
 * from the course at the bound position in VideoCourseViewModel.courses. Setting the view model
 * (bit 1) or the position (bit 2) schedules a rebind. A full invalidation (bit 4) also attaches
 * the click callback. Its onItemAction publishes the course to selectedCourse.
 */
package app.databinding

import com.galsatra.easyjapanese.MyApplication
import android.util.SparseIntArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.click.ClickCallback
import app.click.ClickHandler
import app.util.AppUtils
import app.viewmodel.VideoCourseViewModel
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.video.VideoCourse

class VideoCourseItemBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : ViewModelBindingBase(bindingComponent, view, bindings[1] as TextView), ClickHandler {
    /**
     * Bits: 1 for the view model, 2 for position, 4 for full invalidation. Guarded by
     * synchronized(this).
     */
    var mDirtyFlags: Long

    val callback30: ClickCallback

    val relativeLayout: RelativeLayout
    val textViewInfo: TextView
    val textViewTitle: TextView

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    init {
        // Replaced by 4 through invalidateAll.
        this.mDirtyFlags = -1L
        relativeLayout = bindings[0] as RelativeLayout
        textViewTitle = bindings[2] as TextView
        textViewInfo = bindings[3] as TextView
        (this.indexView as TextView).setTag(null)
        relativeLayout.setTag(null)
        textViewTitle.setTag(null)
        textViewInfo.setTag(null)
        setRootTag(view)
        this.callback30 = ClickCallback(this, 1)
        invalidateAll()
    }

    /**
     * Five slots, with sViewsWithIds placing R.id.textViewIndex at slot 4.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds)) {
    }

    override fun executeBindings() {
        var j: Long = 0
        var string: String? = null
        var index: String? = null
        var title: String? = null
        synchronized(this) {
            j = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val itemModel = this.mViewModel as VideoCourseViewModel?
        val i = this.mPosition as Int?
        if ((7L and j) != 0L) {
            // A null position unboxes to 0.
            val safeUnbox = ViewDataBinding.safeUnbox(i)
            if (itemModel != null) {
                val videoCourse = itemModel.courses[safeUnbox] as VideoCourse
                // Duration in seconds is shown by range. Under 60 it is the bare number, so 45
                // gives "45". From 60 to 3599 it is minutes and seconds joined by ':', each passed
                // through twoDigits, so 125 gives minutes 2 and seconds 5. From 3600 up it is
                // hours, then twoDigits minutes and seconds, so 3725 gives hours 1, minutes
                // (3725-5-3600)/60 = 2 and seconds 5.
                val str: String = if (videoCourse.duration < 60) {
                    videoCourse.duration.toString()
                } else if (videoCourse.duration in 60..3599) {
                    val safeUnboxVideoCourseGetDurationInt = videoCourse.duration % 60
                    val minutes = (videoCourse.duration - safeUnboxVideoCourseGetDurationInt) / 60
                    val seconds = VideoCourseViewModel.twoDigits(safeUnboxVideoCourseGetDurationInt)
                    VideoCourseViewModel.twoDigits(minutes) + ":" + seconds
                } else {
                    val safeUnboxVideoCourseGetDurationInt2 = videoCourse.duration % 60
                    val hours = videoCourse.duration / 3600
                    val minutes = (videoCourse.duration - safeUnboxVideoCourseGetDurationInt2 - 3600 * hours) / 60
                    val seconds = VideoCourseViewModel.twoDigits(safeUnboxVideoCourseGetDurationInt2)
                    hours.toString() + ":" + VideoCourseViewModel.twoDigits(minutes) + ":" + seconds
                }
                // The info line is a string resource formatted with three arguments: the duration
                // text, the pv count, and the relative creation date from AppUtils using the
                // model's short and long date formats.
                string = MyApplication.instance.getString(
                    2132017863,
                    str,
                    videoCourse.pv.toString(),
                    AppUtils.formatRelativeDate(videoCourse.createAt, itemModel.shortDateFormat, itemModel.longDateFormat)
                )
                // The index is shown 1-based, so position 0 shows "1".
                index = (safeUnbox + 1).toString()
                title = (itemModel.courses[safeUnbox] as VideoCourse).title
            }
        }
        // The callback never changes, so it is attached only on full invalidation.
        if ((j and 4L) != 0L) {
            this.relativeLayout.setOnClickListener(this.callback30)
        }
        // With no model, these texts are set to null.
        if ((j and 7L) != 0L) {
            TextViewBindingAdapter.setText(this.textViewTitle, title)
            TextViewBindingAdapter.setText(this.textViewInfo, string)
            TextViewBindingAdapter.setText(this.indexView as TextView, index)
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
     * Variable ids 2 and 3 set the model and the position, marking bits 1 and 2. Any other id
     * returns false.
     */
    override fun setVariable(i: Int, obj: Any?): Boolean {
        var z = true
        if (2 == i) {
            this.mViewModel = obj as VideoCourseViewModel?
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        } else if (3 == i) {
            this.mPosition = obj as Int?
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
     * Needs a non-null position whenever the model is set. The course at that index is posted to
     * selectedCourse.
     */
    override fun onItemAction(i: Int) {
        val itemModel = this.mViewModel as VideoCourseViewModel?
        val num = this.mPosition as Int?
        if (itemModel != null) {
            itemModel.selectedCourse.value = itemModel.courses[num!!]
        }
    }

    companion object {
        /**
         * Maps R.id.textViewIndex to slot 4 of the five-slot array.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.textViewIndex, 4)
        }
    }
}

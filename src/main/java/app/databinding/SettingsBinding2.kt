/*
 * Binds a settings screen to a DebugSettings model: a text view, four clickable rows and a switch.
 * setModel (variable id 4) sets bit 1 and invalidateAll sets bit 2. Either bit makes
 * executeBindings put the application package name in the text, check the switch from
 * DebugSettings.switchChecked and attach SettingsClickListener instances. The five listeners are
 * created once, cached in mListener1 to mListener5, and pointed at the current model on each bind.
 */
package app.databinding

import com.galsatra.easyjapanese.MyApplication
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import app.session.DebugSettings
import com.galsatra.easyjapanese.R

class SettingsBinding2 private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : ModelBinding(bindingComponent, view, 0) {
    /**
     * Bits: 1 for the model, 2 for full invalidation. Guarded by synchronized(this).
     */
    var mDirtyFlags: Long
    val relativeLayout: RelativeLayout
    val relativeLayout2: RelativeLayout
    val relativeLayout3: RelativeLayout
    val textViewVersion: TextView
    val switchView: SwitchCompat
    /**
     * Cached listeners, each holding a fixed action number from 0 to 4 that
     * SettingsClickListener.onClick switches on. They are reused across binds, and only their
     * viewModel changes.
     */
    var mListener1: SettingsClickListener? = null
    var mListener2: SettingsClickListener? = null
    var mListener3: SettingsClickListener? = null
    var mListener4: SettingsClickListener? = null
    var mListener5: SettingsClickListener? = null

    val relativeLayout4: RelativeLayout

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    init {
        // Replaced by 2 when invalidateAll runs below.
        this.mDirtyFlags = -1L
        (bindings[0] as FrameLayout).setTag(null)
        // Slots 1 to 6 hold the bound views, and slot 7 comes from sViewsWithIds.
        textViewVersion = bindings[1] as TextView
        relativeLayout4 = bindings[2] as RelativeLayout
        relativeLayout = bindings[3] as RelativeLayout
        relativeLayout2 = bindings[4] as RelativeLayout
        relativeLayout3 = bindings[5] as RelativeLayout
        switchView = bindings[6] as SwitchCompat
        textViewVersion.setTag(null)
        relativeLayout4.setTag(null)
        relativeLayout.setTag(null)
        relativeLayout2.setTag(null)
        relativeLayout3.setTag(null)
        switchView.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    constructor(view: View, bindingComponent: DataBindingComponent?) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, sViewsWithIds)) {
    }

    /**
     * With no model, every listener stays null. The rows and the switch then lose their click
     * listeners, the text is cleared and the switch is unchecked.
     */
    override fun executeBindings() {
        var isChecked = false
        var packageName: String? = null
        var listener1: SettingsClickListener? = null
        var listener2: SettingsClickListener? = null
        var listener3: SettingsClickListener? = null
        var listener4: SettingsClickListener? = null
        var listener5: SettingsClickListener? = null
        var j: Long = 0
        synchronized(this) {
            j = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val debugSettings = this.mModel
        if ((j and 3L) != 0L && debugSettings != null) {
            // switchChecked is read from DebugSettings itself rather than from the model instance,
            // and SettingsClickListener action 2 writes it.
            isChecked = DebugSettings.switchChecked
            listener5 = this.mListener5
            // Created on the first bind only. Later binds reuse the instance and just point it at
            // the current model.
            if (listener5 == null) {
                listener5 = SettingsClickListener(4)
                this.mListener5 = listener5
            }
            listener5.viewModel = debugSettings
            packageName = MyApplication.instance.packageName
            listener1 = this.mListener1
            if (listener1 == null) {
                listener1 = SettingsClickListener(0)
                this.mListener1 = listener1
            }
            listener1.viewModel = debugSettings
            listener2 = this.mListener2
            if (listener2 == null) {
                listener2 = SettingsClickListener(1)
                this.mListener2 = listener2
            }
            listener2.viewModel = debugSettings
            listener3 = this.mListener3
            if (listener3 == null) {
                listener3 = SettingsClickListener(2)
                this.mListener3 = listener3
            }
            listener3.viewModel = debugSettings
            listener4 = this.mListener4
            if (listener4 == null) {
                listener4 = SettingsClickListener(3)
                this.mListener4 = listener4
            }
            listener4.viewModel = debugSettings
        }
        if ((j and 3L) != 0L) {
            TextViewBindingAdapter.setText(this.textViewVersion, packageName)
            // Action wiring: relativeLayout4 gets 3, relativeLayout gets 0, relativeLayout2 gets
            // 4, relativeLayout3 gets 1 and the switch gets 2.
            this.relativeLayout4.setOnClickListener(listener4)
            this.relativeLayout.setOnClickListener(listener1)
            this.relativeLayout2.setOnClickListener(listener5)
            this.relativeLayout3.setOnClickListener(listener2)
            CompoundButtonBindingAdapter.setChecked(this.switchView, isChecked)
            this.switchView.setOnClickListener(listener3)
        }
    }

    /**
     * Overwrites the flags with bit 2, which mask 3 in executeBindings covers.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L
        }
        requestRebind()
    }

    /**
     * Nothing observable is registered, so a field change never schedules a rebind.
     */
    override fun onFieldChange(i: Int, obj: Any?, i2: Int): Boolean {
        return false
    }

    /**
     * Only variable id 4 is accepted, and it is routed through setModel.
     */
    override fun setVariable(i: Int, obj: Any?): Boolean {
        var z = true
        if (4 == i) {
            setModel(obj as DebugSettings?)
        } else {
            z = false
        }
        return z
    }

    override fun setModel(debugSettings: DebugSettings?) {
        this.mModel = debugSettings
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1L
        }
        notifyPropertyChanged(4)
        super.requestRebind()
    }

    companion object {
        /**
         * Maps R.id.scroll to slot 7 of the eight-slot array.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.scroll, 7)
        }
    }
}

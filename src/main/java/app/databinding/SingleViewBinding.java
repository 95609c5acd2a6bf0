/*
 * Binds a layout of a single root view that takes no data. The constructor maps that one view,
 * tags the root and invalidates, and each pass only clears the dirty bits. setVariable accepts ids
 * 2 and 3 by casting to ContentViewModel and Integer, keeps neither and requests no rebind. After
 * the first pass, hasPendingBindings stays false until invalidateAll is called again.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ContentViewModel;

public final class SingleViewBinding extends ItemBindingBase {
    public long mDirtyFlags = -1L;
    public final View mboundView0;

    public SingleViewBinding(final View view, final DataBindingComponent dataBindingComponent) {
        // mapBindings is asked for one view, and index 0 is the root.
        this(view, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, view, 1, null, null));
    }

    private SingleViewBinding(final View view, final DataBindingComponent dataBindingComponent, final Object[] mapBindings) {
        super(dataBindingComponent, view, 0);
        this.mboundView0 = (View) mapBindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the bits is the whole pass.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 marks the pending pass that the constructor's invalidateAll requests.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public final boolean setVariable(final int n, final Object o) {
        // A non-null value of the wrong type throws ClassCastException. Any id other than 2 or 3
        // returns false.
        if (2 == n) {
            final ContentViewModel viewModel = (ContentViewModel) o;
        }
        else {
            if (3 != n) {
                return false;
            }
            final Integer position = (Integer) o;
        }
        return true;
    }
}

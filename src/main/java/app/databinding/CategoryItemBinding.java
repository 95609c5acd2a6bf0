/*
 * Binds one item view: a title TextView shows the current value of the view model's accessToken
 * LiveData, and an action button gets a click handler aimed at the view model. Setting the model,
 * a change in the LiveData, or invalidateAll each sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes those bits and updates only the views whose masks match them. The
 * single observed field, local id 0, is the accessToken LiveData.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;

import app.listeners.ClickHandler;
import app.session.AccessTokenViewModel;

public final class CategoryItemBinding extends CategoryBinding {
    /**
     * Bit 0x1 means accessToken changed, 0x2 means the view model was replaced, and 0x4 means a
     * full rebind. It starts at -1, and invalidateAll in the constructor then sets it to 0x4.
     */
    public long mDirtyFlags;
    /**
     * Cached across rebinds, so a new view model only retargets it and does not allocate another
     * handler.
     */
    public ClickHandler mClickListener;
    public final MaterialButton mActionButton;
    public final TextView mTitleView;

    public CategoryItemBinding(final View view, final DataBindingComponent dataBindingComponent) {
        // mapBindings fills a 3-slot array: the root layout, the title view and the action button.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, null, null));
    }

    private CategoryItemBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // 1 declares a single observed field, the accessToken LiveData.
        super(dataBindingComponent, view, 1);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout)array[0]).setTag(null);
        (this.mTitleView = (TextView)array[1]).setTag(null);
        (this.mActionButton = (MaterialButton)array[2]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass marks a new rebind and is not lost.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final AccessTokenViewModel mViewModel = this.mViewModel;
        ClickHandler clickListener2 = null;
        String value = null;
        if ((mDirtyFlags & 0x7L) != 0x0L) {
            // The handler is only retargeted when the model changes or on a full rebind. With a
            // null model, clickListener2 stays null and the button's listener is cleared below.
            if ((mDirtyFlags & 0x6L) != 0x0L && mViewModel != null) {
                ClickHandler clickListener;
                if ((clickListener = this.mClickListener) == null) {
                    clickListener = new ClickHandler(5);
                    this.mClickListener = clickListener;
                }
                clickListener.target = mViewModel;
                clickListener2 = clickListener;
            }
            LiveData<String> liveData = null;
            if (mViewModel != null) {
                liveData = mViewModel.accessToken;
            }
            // Registering under local id 0 routes accessToken updates to onFieldChange. When there
            // is no model, null is passed, which drops any earlier registration.
            this.updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                value = liveData.getValue();
            }
        }
        if ((mDirtyFlags & 0x7L) != 0x0L) {
            // Example: an accessToken update sets only 0x1. That passes the 0x7 mask here but
            // fails the 0x6 mask, so the title text changes and the click listener is left alone.
            TextViewBindingAdapter.setText(this.mTitleView, value);
        }
        if ((mDirtyFlags & 0x6L) != 0x0L) {
            this.mActionButton.setOnClickListener(clickListener2);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final void setViewModel(final AccessTokenViewModel mViewModel) {
        this.mViewModel = mViewModel;
        synchronized (this) {
            // A new model affects both the title and the button, so 0x2 is inside both masks in
            // executeBindings.
            this.mDirtyFlags |= 0x2L;
        }
        // Uses id 4, the same id that setVariable routes to this method.
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        boolean handled;
        // A value that is not an AccessTokenViewModel throws ClassCastException at the cast.
        if (4 == variableId) {
            this.setViewModel((AccessTokenViewModel)variable);
            handled = true;
        }
        else {
            handled = false;
        }
        return handled;
    }
}

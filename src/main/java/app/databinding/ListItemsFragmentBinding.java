/*
 * Binds a video list screen: a RecyclerView receives the VideoListAdapter held by the
 * VideoCourseViewModel, through ViewBindings2.setupList. Replacing the model or calling
 * invalidateAll sets a dirty bit and requests a rebind, and executeBindings takes the bits and
 * passes the adapter along. Nothing is observed, so later changes inside the model are not rebound
 * by this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewBindings2;
import app.ui.adapters.VideoListAdapter;
import app.viewmodel.VideoCourseViewModel;

public final class ListItemsFragmentBinding extends ListItemsBinding {
    /**
     * Given to mapBindings so the view with this key lands in slot 2 of the array. No field of
     * this class keeps that slot.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * 0x1 is a new view model and 0x2 is a full rebind. The initial -1 is replaced by 0x2 through
     * invalidateAll.
     */
    public long mDirtyFlags;
    public final RecyclerView mRecyclerView;

    static {
        (sViewsWithIds = new SparseIntArray()).put(2131362629, 2);
    }

    public ListItemsFragmentBinding(final View view, final DataBindingComponent dataBindingComponent) {
        // The three slots hold the root LinearLayout, the RecyclerView and the keyed view.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, null, sViewsWithIds));
    }

    private ListItemsFragmentBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        super((Object)dataBindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        ((LinearLayout)array[0]).setTag((Object)null);
        (this.mRecyclerView = (RecyclerView)array[1]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            // The flags are swapped under the lock, so a model set during the pass marks a fresh
            // rebind.
            this.mDirtyFlags = 0L;
        }
        final VideoCourseViewModel mViewModel = this.mViewModel;
        VideoListAdapter videoListAdapter = null;
        // Either bit is enough. A null model leaves the adapter null, and null is still handed to
        // setupList.
        if ((mDirtyFlags & 0x3L) != 0x0L && mViewModel != null) {
            videoListAdapter = mViewModel.adapter;
        }
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            ViewBindings2.setupList(this.mRecyclerView, videoListAdapter);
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
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void setViewModel(final VideoCourseViewModel mViewModel) {
        this.mViewModel = mViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Notifies with id 2, matching setVariable, before the rebind request.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        boolean handled;
        if (2 == variableId) {
            this.setViewModel((VideoCourseViewModel)variable);
            handled = true;
        }
        else {
            handled = false;
        }
        return handled;
    }
}

/*
 * Binds the adapter of a VideoListViewModel to the RecyclerView held by RecyclerItemBinding.
 * setViewModel and invalidateAll each mark a dirty bit and request a rebind. executeBindings later
 * copies and clears the bits, and when either bit is set it passes the adapter to
 * ViewBindings2.setupList, or null when no view model is set. No LiveData is registered, so field
 * changes never mark anything dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewBindings2;
import app.ui.adapters.MixedListAdapter;
import app.viewmodel.VideoListViewModel;

public final class ContentItemBinding extends RecyclerItemBinding {

    /**
     * Each entry maps a view id to a slot index; the same table is also published as viewsWithIds.
     */
    public static final SparseIntArray viewIdMap_;

    static {
        viewIdMap_ = new SparseIntArray();
        viewIdMap_.put(2131362629, 2);
        viewIdMap_.put(2131362579, 3);
    }

    /**
     * Bit 1 means a new view model and bit 2 a full rebind; zero means no pass is pending. It is
     * read and written only under this object's lock.
     */
    public long dirtyFlags_;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags_ != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops bit 1, which loses nothing because executeBindings
            // treats bits 1 and 2 alike.
            dirtyFlags_ = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;

        // Only variable id 2 is handled; any other id returns false so the caller can try
        // elsewhere.
        if (2 == variableId) {
            setViewModel((VideoListViewModel) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setViewModel(VideoListViewModel videoListViewModel) {
        this.viewModel = videoListViewModel;

        synchronized (this) {
            dirtyFlags_ |= 1;
        }

        notifyPropertyChanged(2);

        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean variableSet = false;

        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = dirtyFlags_;
            // Clearing inside the lock means a setViewModel that arrives while views are being
            // bound sets fresh bits for the next pass.
            dirtyFlags_ = 0;
        }
        VideoListViewModel viewModel = this.viewModel;

        MixedListAdapter adapter = null;

        // Mask 3 covers both bits: after invalidateAll the flags are 2, and 2 & 3 = 2, so the
        // adapter is read if a view model exists.
        if (((dirtyFlags & 3) != 0) && (viewModel != null)) {
            adapter = viewModel.adapter;
        }

        // This runs even without a view model, and setupList then receives a null adapter.
        if ((dirtyFlags & 3) != 0) {
            ViewBindings2.setupList(this.recyclerView, adapter);
        }
    }

    public ContentItemBinding(
            DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, recyclerView);
    }

  /** The id table under the name the mapper reads. */
  public static final SparseIntArray viewsWithIds = viewIdMap_;

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    super.setRootTag(root);
  }
}

/*
 * Binds the adapter of a NewsListViewModel to the RecyclerView held by RecyclerListBinding2. A new
 * view model sets bit 1 and invalidateAll sets bit 2. Either one requests a rebind, and
 * executeBindings then hands the adapter, or null without a view model, to
 * ViewBindings2.setupList. Nothing is observed, so onFieldChange always returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewBindings2;
import app.viewmodel.NewsListViewModel;

public final class ContentListBinding extends RecyclerListBinding2 {

    /**
     * Five view ids, each mapped to a slot from 2 to 6; the mapper reads it through viewsWithIds.
     */
    public static final SparseIntArray viewIdMap_;

    static {
        viewIdMap_ = new SparseIntArray();
        viewIdMap_.put(2131361956, 2);
        viewIdMap_.put(2131362218, 3);
        viewIdMap_.put(2131362219, 4);
        viewIdMap_.put(2131362220, 5);
        viewIdMap_.put(2131362579, 6);
    }

    /**
     * Dirty bits under this object's lock: 1 for the view model and 2 for a full rebind.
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
            // The value 2 alone is enough to make the next pass rebind the list, since
            // executeBindings tests both bits together.
            dirtyFlags_ = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;

        // Id 2 is the only variable accepted; it is also the id announced by notifyPropertyChanged
        // in setViewModel.
        if (2 == variableId) {
            setViewModel((NewsListViewModel) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setViewModel(NewsListViewModel newsListViewModel) {
        this.viewModel = newsListViewModel;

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
            // The flags are snapshotted and zeroed under one lock so that no bit set by another
            // thread is lost between the read and the reset.
            dirtyFlags_ = 0;
        }
        NewsListViewModel viewModel = this.viewModel;

        RecyclerView.Adapter adapter = null;

        // The adapter is only read when a bit is set and a view model exists; otherwise it stays
        // null.
        if (((dirtyFlags & 3) != 0) && (viewModel != null)) {
            adapter = viewModel.adapter;
        }

        if ((dirtyFlags & 3) != 0) {
            // With a null view model this still runs and gives setupList a null adapter.
            ViewBindings2.setupList(this.recyclerView, adapter);
        }
    }

    public ContentListBinding(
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

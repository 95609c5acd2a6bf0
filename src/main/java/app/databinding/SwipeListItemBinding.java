/*
 * Binds the adapter of a BlockListViewModel to the RecyclerView from SwipeListBinding; only the
 * RecyclerView is bound, and the refresh layout is not touched. setViewModel sets bit 1 and
 * invalidateAll sets bit 2, and either bit makes executeBindings call ViewBindings2.setupList. The
 * adapter passed is null when no view model is set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.ViewBindings2;
import app.viewmodel.BlockListViewModel;

public final class SwipeListItemBinding extends SwipeListBinding {

    /**
     * Nonzero while a rebind is pending: bit 1 for a new view model, bit 2 for invalidateAll.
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
            // Assigning instead of OR-ing is harmless here, since both bits lead to the same
            // single step.
            dirtyFlags_ = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;

        // Id 2 is the only variable accepted; the same id is announced in setViewModel.
        if (2 == variableId) {
            setViewModel((BlockListViewModel) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setViewModel(BlockListViewModel blockListViewModel) {
        this.viewModel = blockListViewModel;

        synchronized (this) {
            dirtyFlags_ |= 1;
        }

        notifyPropertyChanged(2);

        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always returns false.
        boolean variableSet = false;

        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = dirtyFlags_;
            // Resetting inside the lock keeps any bit set during this pass for the following pass.
            dirtyFlags_ = 0;
        }
        BlockListViewModel viewModel = this.viewModel;

        androidx.recyclerview.widget.RecyclerView.Adapter adapter = null;

        // The adapter is read only when a bit is set and a view model exists.
        if (((dirtyFlags & 3) != 0) && (viewModel != null)) {
            adapter = viewModel.adapter;
        }

        if ((dirtyFlags & 3) != 0) {
            // This step also runs without a view model and then hands setupList a null adapter.
            ViewBindings2.setupList(this.recyclerView, adapter);
        }
    }

    public SwipeListItemBinding(
            DataBindingComponent bindingComponent, View root, RecyclerView recyclerView,
            SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, recyclerView, refreshLayout);
    }

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    super.setRootTag(root);
  }
}

/*
 * Binds GridState's EpisodeAdapter to the RecyclerView from RecyclerGridBinding. setViewModel sets
 * bit 1 and invalidateAll sets bit 2, and each requests a rebind. In executeBindings, either bit
 * leads to ViewBindings2.setupList with the adapter, or with null when there is no view model. No
 * LiveData slots exist, so onFieldChange always reports false.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewBindings2;
import app.ui.adapter.EpisodeAdapter;
import app.filter.GridState;

public final class RecyclerGridImplBinding extends RecyclerGridBinding {

    /**
     * Nonzero means a pass is pending; it is guarded by this object's lock.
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
            dirtyFlags_ = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;

        // Id 2 is the only variable this binding accepts.
        if (2 == variableId) {
            setViewModel((GridState) value);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setViewModel(GridState gridState) {
        this.viewModel = gridState;

        synchronized (this) {
            dirtyFlags_ |= 1;
        }

        // Announces id 2, the same id setVariable accepts, before the rebind is scheduled.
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
            // Cleared while the lock is held, so a setViewModel that lands during this pass is
            // kept for the next one.
            dirtyFlags_ = 0;
        }
        GridState viewModel = this.viewModel;

        EpisodeAdapter adapter = null;

        // Mask 3 matches bit 1 or bit 2; e.g. flags 1 & 3 = 1, so a new view model's adapter is
        // read.
        if (((dirtyFlags & 3) != 0) && (viewModel != null)) {
            adapter = viewModel.adapter;
        }

        if ((dirtyFlags & 3) != 0) {
            // This also runs with no view model, passing a null adapter.
            ViewBindings2.setupList(this.recyclerView, adapter);
        }
    }

    public RecyclerGridImplBinding(
            DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, recyclerView);
    }

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    super.setRootTag(root);
  }
}

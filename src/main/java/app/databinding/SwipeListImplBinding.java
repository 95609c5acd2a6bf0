/*
 * Binds a NewsListViewModel's adapter to the RecyclerView from SwipeListBindingBase; only the list
 * is bound, and the refresh layout is left as it was inflated. A new view model sets bit 1 and
 * invalidateAll sets bit 2. On the next pass, either bit sends the adapter, or null without a view
 * model, to ViewBindings2.setupList.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.ViewBindings2;
import app.viewmodel.NewsListViewModel;

public final class SwipeListImplBinding extends SwipeListBindingBase {

    /**
     * Dirty bits guarded by this object's lock: 1 for the view model, 2 for a full rebind.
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

        // Variable id 2 is the only one handled here.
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
        // No LiveData slots are registered, so there is never a field change to report.
        boolean variableSet = false;

        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = dirtyFlags_;
            // The copy and the reset share one lock, so a bit set by another thread between them
            // cannot be lost.
            dirtyFlags_ = 0;
        }
        NewsListViewModel viewModel = this.viewModel;

        RecyclerView.Adapter adapter = null;

        // With flags 2 after invalidateAll, 2 & 3 = 2, so the adapter is read whenever a view
        // model is present.
        if (((dirtyFlags & 3) != 0) && (viewModel != null)) {
            adapter = viewModel.adapter;
        }

        if ((dirtyFlags & 3) != 0) {
            // Runs even with no view model, in which case setupList gets null.
            ViewBindings2.setupList(this.recyclerView, adapter);
        }
    }

    public SwipeListImplBinding(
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

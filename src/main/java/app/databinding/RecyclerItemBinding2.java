/*
 * Binds a video list model's adapter to the RecyclerView held in the secondary view slot. A new
 * model set through setVariable, or invalidateAll, sets a dirty bit and requests a rebind.
 * executeBindings clears the bits under the lock and passes the adapter, or null when there is no
 * model, to ViewBindings2.setupList.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewBindings2;
import app.ui.adapters.MixedListAdapter;
import app.viewmodel.VideoListViewModel;

public final class RecyclerItemBinding2 extends ViewModelBindingBase {
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
  public long mDirtyFlags;

  /**
   * Flags start at 0 and this constructor does not call invalidateAll, so nothing is pending until
   * setVariable or invalidateAll sets a bit.
   */
  public RecyclerItemBinding2(final DataBindingComponent bindingComponent,
      final View root, final View anchorView, final View secondaryView) {
    super(bindingComponent, root, anchorView, secondaryView);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable)  {
    boolean variableSet = true;
    if (2 == variableId) {
      // Id 2 stores the model in the base field and marks bit 0x1; an argument of another model
      // type throws ClassCastException at this cast.
      this.mViewModel = (VideoListViewModel) variable;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(2);
      super.requestRebind();
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MixedListAdapter listAdapter = null;
    final VideoListViewModel viewModel = (VideoListViewModel) mViewModel;

    if ((dirtyFlags & 0x3L) != 0) {

        if (viewModel != null) {
          // read viewModel.adapter
          listAdapter = viewModel.adapter;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // secondaryView must hold a RecyclerView here; if setMPosition stored another object in that
      // slot, this cast throws.
      ViewBindings2.setupList((RecyclerView) this.secondaryView, listAdapter);
    }
  }

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    super.setRootTag(root);
  }
}

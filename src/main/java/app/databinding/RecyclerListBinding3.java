/*
 * Binds a news list model's adapter to the recycler view kept by the base class. setItems or
 * setVariable sets a dirty bit and requests a rebind. executeBindings clears the bits under the
 * lock and hands the adapter, or null without a model, to ViewBindings2.setupList. The static id
 * table and the public setRootTag serve code that builds this binding outside its own constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.R;

import app.binding.ViewBindings2;
import app.viewmodel.NewsListViewModel;

public final class RecyclerListBinding3 extends RecyclerListBindingBase   {
  /**
   * Maps the toolbar id to slot 2 and one further id to slot 3 for use by mapBindings.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /* flag mapping
      flag 0 (0x1L): items
      flag 1 (0x2L): null
    flag mapping end*/
  public long mDirtyFlags;

  static {
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(2131362579, 3);
  }

  /**
   * Flags start at 0 and invalidateAll is not called here, so the first bind needs invalidateAll
   * or setItems.
   */
  public RecyclerListBinding3(final DataBindingComponent bindingComponent,
      final View root, final RecyclerView recycler) {
    super(bindingComponent, root, recycler);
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
      // Id 2 is the items variable; an argument of another type fails this cast.
      setItems((NewsListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setItems(final NewsListViewModel Items) {
    this.mItems = Items;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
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
    RecyclerView.Adapter viewBindingData = null;
    final NewsListViewModel items = mItems;

    if ((dirtyFlags & 0x3L) != 0) {

        if (items != null) {
          // read items.adapter
          viewBindingData = items.adapter;
        }
    }
    // Mask 0x3 means a new model or invalidateAll, and both recompute the adapter above, so
    // setupList receives null when items is null.
    if ((dirtyFlags & 0x3L) != 0) {
      ViewBindings2.setupList(this.recycler, viewBindingData);
    }
  }

  /** The id table under the name the mapper reads. */
  public static final SparseIntArray viewsWithIds = sViewsWithIds;

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    super.setRootTag(root);
  }
}

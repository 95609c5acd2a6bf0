/*
 * Binds a ChatBotViewModel to a list screen by passing the model's actions loader to
 * ViewBindings2.setupList for the recycler view. Bit 1 marks a new item and bit 2 a full rebind,
 * and either one makes executeBindings run the setup again. No observables are registered, so
 * changes inside the item need a new setItem or an invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.R;

import app.binding.ViewBindings2;
import app.chat.ChatQuotaLoader;
import app.model.ChatBotViewModel;

public final class ItemListBinding extends ItemBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    final SparseIntArray index = new SparseIntArray();
    index.put(R.id.toolbar, 2);
    sViewsWithIds = index;
  }

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The initial -1 reports work pending before the constructor's invalidateAll runs.
   */
  public long dirtyFlags = -1L;

  public ItemListBinding(@NonNull final View root,
      @NonNull final DataBindingComponent bindingComponent) {
    super(bindingComponent, root, 0);
    // Three slots: 0 is the root LinearLayout, 1 the recycler view and 2 the toolbar from
    // sViewsWithIds; the toolbar is cast only to check its type.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
    final Toolbar toolbar = (Toolbar) bindings[2];
    ((LinearLayout) bindings[0]).setTag(null);
    recyclerView = (RecyclerView) bindings[1];
    recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final boolean setVariable(final int variableId, @Nullable final Object variable) {
    boolean variableSet = true;
    // The item variable here uses id 2, and only that id is accepted.
    if (2 == variableId) {
      setItem((ChatBotViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setItem(@Nullable final ChatBotViewModel item) {
    this.mitem = item;
    synchronized (this) {
      dirtyFlags |= 1;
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
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ChatQuotaLoader roomCmdAdapter = null;
    final ChatBotViewModel item = mitem;
    if ((dirtyFlags & 3) != 0) {
      // A null item passes a null loader to setupList instead of skipping the call.
      if (item != null) {
        roomCmdAdapter = item.actions;
      }
    }
    if ((dirtyFlags & 3) != 0) {
      ViewBindings2.setupList(recyclerView, roomCmdAdapter);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Replaces the mask with bit 2; since 2 & 3 is nonzero, the next executeBindings runs the
      // list setup again.
      dirtyFlags = 2;
    }
    requestRebind();
  }
}

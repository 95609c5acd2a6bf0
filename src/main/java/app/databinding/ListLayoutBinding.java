/*
 * Binding for a list layout that accepts a ServerEnvironmentViewModel variable but binds nothing
 * from it. executeBindings only clears the dirty mask. The constructor maps no views and sets no
 * root tag, and it forwards straight to the base class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsatra.easyjapanese.R;

import app.session.ServerEnvironmentViewModel;

public final class ListLayoutBinding extends BaseLayoutBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    final SparseIntArray index = new SparseIntArray();
    index.put(R.id.list_view, 1);
    sViewsWithIds = index;
  }

  /**
   * Left at its default of 0, so hasPendingBindings is false until invalidateAll sets bit 2.
   */
  public long dirtyFlags;

  public ListLayoutBinding(@NonNull final Object bindingComponent, @NonNull final View root,
      final int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @Override
  public final boolean setVariable(final int variableId, @Nullable final Object variable) {
    boolean variableSet = true;
    // Id 4 returns true even for null; a value of another type fails the cast with
    // ClassCastException.
    if (4 == variableId) {
      // the variable is type-checked but not bound
      final ServerEnvironmentViewModel viewModel = (ServerEnvironmentViewModel) variable;
    } else {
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
    // Clearing the mask without touching any view is the whole rebind here.
    synchronized (this) {
      dirtyFlags = 0;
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
      // Any invalidateAll marks work pending, even though the rebind it requests changes no view.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  /** The id table under the name the mapper reads. */
  public static final SparseIntArray viewsWithIds = sViewsWithIds;

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    // Delegates to ViewDataBinding, which links the root view to this binding.
    super.setRootTag(root);
  }
}

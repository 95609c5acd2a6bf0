/*
 * Binding for a toolbar layout that accepts a DebugSettings variable but binds nothing from it.
 * executeBindings only clears the dirty mask. The constructor forwards to its base without mapping
 * views or setting the root tag, which is left to public members.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsatra.easyjapanese.R;

import app.session.DebugSettings;

public final class SimpleItemBinding extends ItemBindingBase {

  /**
   * The toolbar id maps to slot 1; this table is the only view mapping the class defines.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    final SparseIntArray index = new SparseIntArray();
    index.put(R.id.toolbar, 1);
    sViewsWithIds = index;
  }

  /**
   * Starts at 0, so no work is reported pending until invalidateAll sets bit 2.
   */
  public long dirtyFlags;

  public SimpleItemBinding(@NonNull final Object bindingComponent, @NonNull final View root,
      final int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @Override
  public final boolean setVariable(final int variableId, @Nullable final Object variable) {
    boolean variableSet = true;
    // Id 4 returns true even for null; a value of another type throws ClassCastException at the
    // cast.
    if (4 == variableId) {
      // the variable is type-checked but not bound
      final DebugSettings local = (DebugSettings) variable;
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
    // A rebind only resets the mask, because no expression reads the variable.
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
      // Marks bit 2 and requests a rebind, which clears the mask again without changing views.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  /** The id table under the name the mapper reads. */
  public static final SparseIntArray viewsWithIds = sViewsWithIds;

  /** Public so that the mapper, which builds this binding inline, can set the root tag. */
  @Override
  public void setRootTag(final android.view.View root) {
    // Delegates to ViewDataBinding to link the root view to this binding.
    super.setRootTag(root);
  }
}
